/*
 * Base of a field-tagged Parcel reader/writer (after androidx VersionedParcel): holds the three
 * caches shared with nested readers and declares the field operations a subclass supplies.
 */
package unnamed;

public abstract class AbstractParcelWriter {
    public final CacheMap readCache;
    public final CacheMap writeCache;
    public final CacheMap parcelizerCache;

    public AbstractParcelWriter(CacheMap readCache, CacheMap writeCache, CacheMap parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /** Moves to the field with this id; false when the region ends first. */
    public abstract boolean skipToField(int fieldId);

    /** Starts writing the field with this id. */
    public abstract void startField(int fieldId);

    /** A nested reader/writer over the region that starts here. */
    public abstract AbstractParcelWriter createChild();
}
