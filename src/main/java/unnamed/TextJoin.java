/* Joins a prefix and a number into one message ("HTTP " + 404). */
package unnamed;

public final class TextJoin {
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
