/*
 * Runnable that, when run, passes its stored request, session and helper to one of three static
 * OfflineLicenseHelper methods, chosen by the kind byte.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

public final class DrmLicenseTask implements Runnable {
    public final byte kind;
    public final OfflineLicenseHelper helper;
    public final DownloadRequest request;
    public final DrmSession session;

    public DrmLicenseTask(OfflineLicenseHelper helper, DownloadRequest request, DrmSession session, byte kind) {
        this.kind = kind;
        this.helper = helper;
        this.request = request;
        this.session = session;
    }

    @Override
    public final void run() {
        OfflineLicenseHelper helper = this.helper;
        DrmSession session = this.session;
        DownloadRequest request = this.request;
        byte kind = this.kind;
        // Kind 0 calls e and kind 1 calls a; any other value, such as 2 or -1, calls c.
        if (kind != 0) {
            if (kind != 1) {
                OfflineLicenseHelper.c(request, session, helper);
                return;
            } else {
                OfflineLicenseHelper.a(request, session, helper);
                return;
            }
        }
        OfflineLicenseHelper.e(request, session, helper);
    }
}
