/*
 * A pool of reusable objects: acquire takes one out (null when none is left), release puts one back.
 */
package unnamed;

public interface Pool {
    Object acquire();

    void release(Object item);
}
