/*
 * Privileged lookup of the Unsafe instance through its static theUnsafe field, for callers that
 * Unsafe.getUnsafe refuses.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;
import sun.misc.Unsafe;

public final class UnsafeAccessAction implements PrivilegedExceptionAction {
    @Override
    public Object run() throws Exception {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return field.get(null);
    }
}
