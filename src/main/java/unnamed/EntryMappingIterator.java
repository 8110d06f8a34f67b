/*
 * Turns an iterator of Map.Entry objects into an iterator of their keys when selectValue is 0, and
 * of their values for any other value.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryMappingIterator extends TransformingIterator {
    public final byte selectValue;

    public EntryMappingIterator(Iterator iterator, byte selectValue) {
        super(iterator);
        this.selectValue = selectValue;
    }

    @Override
    public final Object transform(Object obj) {
        return this.selectValue != 0 ? ((Map.Entry) obj).getValue() : ((Map.Entry) obj).getKey();
    }
}
