/*
 * Predicate that holds only when every predicate in its list accepts the input. The list is
 * checked in order and the check stops at the first rejection, so an empty list accepts
 * everything. Equality and hash follow the list, and toString prints its members as
 * Predicates.and(...).
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate implements ObjectPredicate, Serializable {
  public final List predicates;

  public AndPredicate(List predicates) {
    this.predicates = predicates;
  }

  @Override
  public boolean apply(Object input) {
    for(int i = 0; i < this.predicates.size(); ++i) {
      if (!((ObjectPredicate)this.predicates.get(i)).apply(input)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adding the constant keeps this hash apart from that of the bare list with the same elements.
    return this.predicates.hashCode() + 306654252;
  }

  @Override
  public boolean equals(Object other) {
    boolean result;
    if (other instanceof AndPredicate) {
      AndPredicate that = (AndPredicate)other;
      return this.predicates.equals(that.predicates);
    } else {
      result = false;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Predicates.and(");
    boolean first = true;

    for(Object predicate : this.predicates) {
      if (!first) {
        builder.append(',');
      }

      builder.append(predicate);
      first = false;
    }

    return builder.append(')').toString();
  }
}
