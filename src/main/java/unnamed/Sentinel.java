/*
 * Marker supplier: MemoizingSupplier2 puts it in place of its delegate once the value is cached
 * (kind 3). It is never asked for a value.
 */
package unnamed;

public final class Sentinel implements Supplier {
    public final byte kind;

    public Sentinel(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        throw new IllegalStateException();
    }
}
