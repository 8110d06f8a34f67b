/*
 * Single-method test reporting whether an input object matches.
 */
package unnamed;

public interface ObjectPredicate {
  boolean apply(Object input);
}
