/*
 * Holds a constant false flag named $assertionsOff, fixed at compile time.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class AssertionSettings {
    public static final boolean $assertionsOff = false;

    static {
        new WeakHashMap<>(0);
    }
}
