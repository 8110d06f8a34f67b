/*
 * Creates a new, empty ArrayList with initial capacity 2 on every get call.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements ObjectSupplier, Serializable {
    @Override
    public final Object get() {
        return new ArrayList<>(2);
    }
}
