/*
 * Local result-receiver binder of a BinderHolder: a send transaction (result code and optional
 * Bundle) arriving on it is passed to the holder's onEvent.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderStub2 extends Binder implements RemoteCallback {
    static final boolean $assertionsOff = false;
    private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
    public final BinderHolder holder;

    public BinderStub2(BinderHolder holder) {
        this.holder = holder;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code == IBinder.FIRST_CALL_TRANSACTION) {
            data.enforceInterface(DESCRIPTOR);
            int resultCode = data.readInt();
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            holder.onEvent(resultCode, bundle);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
