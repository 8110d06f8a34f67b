/*
 * A font family given as its font files, chosen by kind: kind 0 is the FontFileResourceEntry array
 * that ConfigUtils.parseFontFamily reads from a <font-family> of <font> children.
 */
package unnamed;

import androidx.core.content.res.FontResourcesParserCompat;

public final class FontFamilyEntries implements FontResourcesParserCompat.FamilyResourceEntry {
    public final FontResourcesParserCompat.FontFileResourceEntry[] entries;
    public final byte kind;

    public FontFamilyEntries(FontResourcesParserCompat.FontFileResourceEntry[] entries, byte kind) {
        this.entries = entries;
        this.kind = kind;
    }
}
