/*
 * A verified licence token's terms: the granted plan (pro1, pro3 or pro5), its device limit and
 * its expiry in epoch seconds. Built only by IptvUtils.verifyLicense.
 */
package unnamed;

public final class LicenseInfo {
    public final String plan;
    public final int maxDevices;
    public final long expiresAt;

    public LicenseInfo(String plan, int maxDevices, long expiresAt) {
        this.plan = plan;
        this.maxDevices = maxDevices;
        this.expiresAt = expiresAt;
    }
}
