/*
 * WrappedCollection over a List that adds the RandomAccess marker, passing all four constructor
 * arguments to the superclass unchanged.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class WrappedRandomAccessList extends WrappedCollection implements RandomAccess {
    public WrappedRandomAccessList(MultimapBase multimapBase, Object obj, List list, WrappedCollection wrappedCollection) {
        super(multimapBase, obj, list, wrappedCollection);
    }
}
