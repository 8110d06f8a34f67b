/* Precondition guards used by the collection and number helpers. */
package unnamed;

public final class Guards {
    /**
     * Returns the value so it can be checked inline, as in an assignment; zero passes.
     */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    public static void checkArgument(boolean expression, String template, Object arg) {
        if (!expression) {
            // The message is formatted only when the check fails.
            throw new IllegalArgumentException(IptvUtils.lenientFormat(template, arg));
        }
    }

    /**
     * The name comes first and becomes the exception message.
     */
    public static Object checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
