/*
 * Static initialisation fixes $assertionsOff at false and constructs a BigInteger by parsing a
 * base-16 string.
 */
package unnamed;

import java.math.BigInteger;

public abstract class Constants {
    public static final boolean $assertionsOff;

    static {
        $assertionsOff = false;
        // The value is built and discarded.
        new BigInteger("16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a", 16);
    }
}
