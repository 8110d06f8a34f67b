/*
 * Read-only Set base: subclasses give the iterator and a list form (asList), which listView
 * builds once and keeps. Equality and hash follow the Set contract.
 */
package unnamed;

import java.util.Set;

public abstract class ImmutableCollection2 extends ImmutableCollection implements Set {
    public transient ImmutableList list;

    public abstract ReadOnlyIterator readOnlyIterator();

    public abstract ImmutableList asList();

    @Override
    public ReadOnlyIterator createIterator() {
        return readOnlyIterator();
    }

    public final ImmutableList listView() {
        ImmutableList result = this.list;
        if (result == null) {
            result = asList();
            this.list = result;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return IptvUtils.setEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return IptvUtils.hashCodeOfSet(this);
    }
}
