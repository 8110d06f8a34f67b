/* Tag test used by the tagged comparators' equals: true when the tag is the wanted one. */
package unnamed;

public final class BitmaskUtils {
    public static boolean matches(int tag, int wanted) {
        return tag == wanted;
    }
}
