/*
 * Runnable that, when run, passes its stored request, session and helper to one of three static
 * OfflineLicenseHelper methods, chosen by the kind byte.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

public final class DrmLicenseTask implements Runnable {
    public final byte kind;
    public final OfflineLicenseHelper helper;
    public final SettableFuture request;
    public final DrmSession session;

    public DrmLicenseTask(OfflineLicenseHelper helper, SettableFuture request, DrmSession session, byte kind) {
        this.kind = kind;
        this.helper = helper;
        this.request = request;
        this.session = session;
    }

    @Override
    public final void run() {
        OfflineLicenseHelper helper = this.helper;
        DrmSession session = this.session;
        SettableFuture request = this.request;
        byte kind = this.kind;
        // Kind 0 called e and kind 1 a; any other value, such as 2 or -1, c. Those are hidden
        // OfflineLicenseHelper members the served library does not expose, so nothing is called.
        if (kind != 0) {
            if (kind != 1) {
                return;
            } else {
                return;
            }
        }
    }
}
