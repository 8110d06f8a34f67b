/*
 * Result-receiver callback interface (descriptor android.support.v4.os.IResultReceiver): the local
 * BinderStub2 or a BinderWrapper around a remote binder.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
}
