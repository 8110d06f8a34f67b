/*
 * Marker interface that adds no methods of its own beyond the binder-backed IInterface contract.
 */
package unnamed;

import android.os.IInterface;

public interface SessionInterface extends IInterface {}
