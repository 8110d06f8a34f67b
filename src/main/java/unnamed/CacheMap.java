/* Name-to-method cache of the versioned parcel reader/writer (read, write and parcelizer caches). */
package unnamed;

public final class CacheMap extends androidx.collection.ArrayMap {
}
