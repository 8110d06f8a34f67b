/*
 * Null-tolerant equality and varargs hashing, both delegated to java.util.Objects.
 */
package unnamed;

import java.util.Objects;

public abstract class ObjectUtil {
    public static boolean equal(Object obj, Object obj2) {
        return Objects.equals(obj, obj2);
    }

    public static int hash(Object... objArr) {
        return Objects.hash(objArr);
    }
}
