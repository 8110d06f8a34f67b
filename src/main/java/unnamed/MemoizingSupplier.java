/*
 * Wraps a Supplier so that the delegate's get runs at most once per instance and later calls
 * return the cached result. The guard is double-checked locking on this.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements Supplier, Serializable {
    public final Supplier delegate;
    /**
     * Both cached fields are transient, so a deserialized copy starts uninitialized and calls the
     * delegate again on its first get.
     */
    public transient volatile boolean initialized;

    // "value" does not need to be volatile; visibility piggy-backs on volatile read of "initialized".
    public transient Object value;

    public MemoizingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // A 2-field variant of Double Checked Locking.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    // The delegate runs while holding the lock, so concurrent first callers wait
                    // for it. A null result is cached like any other, since the flag marks
                    // completion rather than the value.
                    Object t = delegate.get();
                    value = t;
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        // Shows the cached value once initialized and the delegate otherwise, without triggering
        // get.
        return "Suppliers.memoize("
                + (initialized ? "<supplier that returned " + value + ">" : delegate)
                + ")";
    }
}
