/*
 * Builds typefaces through Typeface.createFromFamiliesWithDefault, reached by reflection with
 * access checks lifted. It is a static method that takes a one-element family array, a fallback
 * family name and two ints. The inherited familyType and createMethod fields supply the array's
 * element type and the method.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FamiliesTypefaceCreator extends TypefaceCreator {
    public FamiliesTypefaceCreator() {}
    @Override
    public final Method getCreateFromFamiliesMethod(Class<?> cls) throws NoSuchMethodException {
        // Array.newInstance(cls, 1).getClass() yields the array class cls[], which the method's
        // first parameter must match.
        Method m = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass(), String.class, int.class, int.class);
        m.setAccessible(true);
        return m;
    }
    @Override
    public final Typeface createTypeface(Object family) {
        try {
            // -1 goes to both int parameters, boxed because invoke takes Objects.
            Integer unspecified = -1;
            Object arg = Array.newInstance(familyType, 1);
            Array.set(arg, 0, family);
            return (Typeface)createMethod.invoke(null, arg, "sans-serif", unspecified, unspecified);
        }
        catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
