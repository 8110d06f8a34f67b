/*
 * The app's shared Pro entitlement: whether Pro is on and its source ("licenza" from a verified
 * token, "play" from a store purchase, "dev" from the developer unlock). It is held in memory
 * only: LicenseManager sets it from the stored token at every start, so nothing outside a
 * verified token or the debuggable-build unlock turns it on.
 */
package unnamed;

import android.content.Context;

public final class LicenseState {
    public final Context context;
    /**
     * No device list is held, so no device is whitelisted.
     */
    public final boolean whitelisted = false;
    /**
     * Set once the entitlement has been settled elsewhere; LicenseManager.refreshLicense then
     * leaves it alone.
     */
    public boolean checked;
    private boolean pro;
    private String source = "";

    public LicenseState(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isPro() { return pro; }
    public boolean isActive() { return isPro(); }
    public synchronized String source() { return source; }
    public String mode() { return source(); }
    public String getType() { return source(); }

    /** An off state always has an empty source. */
    public synchronized void setPro(boolean on, String from) {
        pro = on;
        source = on && from != null ? from : "";
    }
    public void update(boolean on, String from) { setPro(on, from); }
}
