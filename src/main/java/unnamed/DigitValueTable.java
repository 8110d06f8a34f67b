/*
 * Builds, once at class load, a lookup from an ASCII code to its digit value, covering bases up to
 * 36.
 */
package unnamed;

import java.util.Arrays;

public abstract class DigitValueTable {
    // digit value of each ASCII character ('0'-'9', 'A'-'Z', 'a'-'z'), -1 for the rest
    public static final byte[] DIGIT_VALUES;

    static {
        byte[] table = new byte[128];
        Arrays.fill(table, (byte) -1);
        for (int digit = 0; digit < 10; digit++) {
            table[digit + 48] = (byte) digit;
        }
        for (int letter = 0; letter < 26; letter++) {
            byte value = (byte) (letter + 10);
            table[letter + 65] = value;
            // Upper and lower case share values, so 'F' and 'f' both map to 15.
            table[letter + 97] = value;
        }
        DIGIT_VALUES = table;
    }
}
