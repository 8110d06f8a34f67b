/*
 * RemoteCallback that exposes, through asBinder, a binder assigned after construction.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper implements RemoteCallback {
	public IBinder binder;

    @Override
    public final IBinder asBinder() { return this.binder; }
}
