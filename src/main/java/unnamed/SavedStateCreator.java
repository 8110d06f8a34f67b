/*
 * Parcelable creator for ViewSavedState that accepts only a parcel whose leading parcelable is
 * null, returning the shared EMPTY_STATE instance rather than a new object.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        // A non-null superState goes to ConverterDispatch with an error message instead of being
        // returned.
        if (in.readParcelable(loader) == null) {
            return ViewSavedState.EMPTY_STATE;
        }
        ConverterDispatch.throwIllegalStateWithMessage("superState must be null");
        return null;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // Same check as above, reading with a null class loader.
        if (in.readParcelable(null) == null) {
            return ViewSavedState.EMPTY_STATE;
        }
        ConverterDispatch.throwIllegalStateWithMessage("superState must be null");
        return null;
    }

    @Override
    public final Object[] newArray(int size) {
        return new ViewSavedState[size];
    }
}
