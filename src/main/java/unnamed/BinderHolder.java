/*
 * Writes itself into a Parcel as a binder. writeToParcel creates one BinderStub2 wrapping this
 * object on first use, under the instance lock so concurrent writes share it, and writes that
 * binder.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderHolder implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        synchronized (this) {
            var binder = this.binder;
            if (binder == null) {
                binder = new BinderStub2(this);
                this.binder = binder;
            }
            out.writeStrongBinder(binder.asBinder());
        }
    }

    /**
     * This does nothing here, and subclasses may override it.
     */
    public void onEvent(int eventType, Bundle bundle) {
    }

    public static final Creator<BinderHolder> CREATOR =
            new MediaItemCreator(((byte) 9));

    public RemoteCallback binder;
}
