/*
 * Pairs an enabled flag with a value; the int constructor treats any nonzero int as enabled and
 * zero as disabled.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat.FontInfo;

public final class TaggedValue {
    public final boolean enabled;
    public final Object value;
    public TaggedValue(boolean enabled, LicenseInfo value) {
        this.enabled = enabled;
        this.value = value;
    }
    public TaggedValue(int enabled, FontInfo[] value) {
        this.enabled = enabled != 0;
        this.value = value;
    }
}
