/*
 * Reads and writes a field-tagged region of an Android Parcel. Each field starts with a two-int
 * header: a length, first written as 0, and the field id. Starting the next field goes back and
 * fills in the length of the previous one. skipToField walks these headers forward from the
 * current position until it finds the wanted id or reaches the end. createChild makes a nested
 * reader over a sub-range that shares the parcel and the three caches, with its prefix indented by
 * two spaces.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelFieldWriter extends AbstractParcelWriter {
    /**
     * Id of the field whose length is still open; -1 means none is open yet.
     */
    public int currentField = -1;
    public final int endPosition;
    public final Parcel parcel;
    public final String prefix;
    public int position;
    /**
     * Maps each field id to the parcel offset of its header, where its length is written later.
     */
    public final SparseIntArray offsets = new SparseIntArray();
    public int nextField = -1;
    public final int startPosition;

    public ParcelFieldWriter(Parcel parcel, int i, int i2, String str, CacheMap readCache, CacheMap writeCache, CacheMap parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.parcel = parcel;
        this.startPosition = i;
        this.endPosition = i2;
        this.position = i;
        this.prefix = str;
    }

    public ParcelFieldWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap(), new CacheMap(), new CacheMap());
    }

    @Override
    public final boolean skipToField(int i) {
        Parcel parcel;
        int i2;
        int i3;
        while (true) {
            i2 = this.position;
            if (i2 >= this.endPosition) {
                if (this.nextField != i) {
                    return false;
                }
                return true;
            } else if (this.nextField == i) {
                return true;
            } else {
                // Stops early once the current id sorts after the wanted one as text. At the
                // start, "-1" sorts before "3" and the walk goes on, while a current id of 5
                // against a wanted 3 gives false.
                if (String.valueOf(this.nextField).compareTo(String.valueOf(i)) > 0) {
                    return false;
                }
                parcel = this.parcel;
                parcel.setDataPosition(i2);
                i3 = parcel.readInt();
                this.nextField = parcel.readInt();
                // The stored length counts from the header start, so adding it moves position to
                // the next header.
                this.position += i3;
            }
        }
    }

    @Override
    public final void startField(int i) {
        Parcel parcel;
        int i3 = this.currentField;
        SparseIntArray sparseIntArray = this.offsets;
        parcel = this.parcel;
        if (i3 >= 0) {
            int i4 = sparseIntArray.get(i3);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(i4);
            // The length written includes the 8-byte header: a header at 100 with the data now at
            // 140 stores 40.
            parcel.writeInt(dataPosition - i4);
            parcel.setDataPosition(dataPosition);
        }
        this.currentField = i;
        // The header offset is recorded before the placeholder is written, so the length can be
        // filled in once the next field starts.
        sparseIntArray.put(i, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(i);
    }

    @Override
    public final ParcelFieldWriter createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int i = this.position;
        // If nothing has been read yet, the child may extend to the parent's end; otherwise it
        // ends where the next unread field begins.
        if (i == this.startPosition) {
            i = this.endPosition;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.prefix);
        sb.append("  ");
        return new ParcelFieldWriter(parcel, dataPosition, i, sb.toString(), this.readCache, this.writeCache, this.parcelizerCache);
    }
}
