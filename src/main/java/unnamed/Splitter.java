/*
 * Splits a character sequence with the stored strategy by draining a SplitIterator into a list and
 * returning an unmodifiable view of it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter {
    public final FontFamilyEntries strategy;

    public Splitter(FontFamilyEntries strategy) {
        this.strategy = strategy;
    }

    public final List splitToList(CharSequence sequence) {
        // Calling getClass() throws NullPointerException on a null sequence before any work is
        // done.
        sequence.getClass();
        var iterator = new SplitIterator(strategy, sequence);
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return Collections.unmodifiableList(arrayList);
    }
}
