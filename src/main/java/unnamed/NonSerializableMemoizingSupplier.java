/*
 * Calls its delegate supplier at most once after a successful call, caches the result, and then
 * replaces the delegate with a shared sentinel. Later calls return the cached value without taking
 * the lock. If the delegate throws, it is kept, and the next call tries again.
 */
package unnamed;

public final class NonSerializableMemoizingSupplier implements ObjectSupplier {
    public static final Sentinel ALREADY_RETURNED = new Sentinel((byte) 3);
    public volatile ObjectSupplier delegate;
    public Object value;

    @Override
    public final Object get() {
        ObjectSupplier supplier = this.delegate;
        Sentinel sentinel = ALREADY_RETURNED;
        if (supplier != sentinel) {
            synchronized (this) {
                // The check is repeated under the lock so that threads racing on the first call
                // run the delegate only once.
                if (this.delegate != sentinel) {
                    Object obj = this.delegate.get();
                    this.value = obj;
                    // Written after value: because delegate is volatile, a thread that sees the
                    // sentinel is also guaranteed to see the cached value.
                    this.delegate = sentinel;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object supplier = this.delegate;
        Sentinel sentinel = ALREADY_RETURNED;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        if (supplier == sentinel) {
            // After the first call the text shows the cached value in place of the delegate.
            supplier = "<supplier that returned " + this.value + ">";
        }
        sb.append(supplier);
        sb.append(")");
        return sb.toString();
    }
}
