/*
 * One-method mapping from an object to an object, with equals redeclared.
 */
package unnamed;

public interface Mapper {
    Object apply(Object input);

    @Override
    boolean equals(Object obj);
}
