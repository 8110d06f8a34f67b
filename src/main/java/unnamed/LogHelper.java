/*
 * Shortcuts for joining strings and logging warnings, plus a helper that stores two int values in
 * a map.
 */
package unnamed;

import androidx.media3.common.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public abstract class LogHelper {
    /**
     * The int comes first in the parameters but last in the result: prefix "n=" with 5 gives
     * "n=5".
     */
    public static String concatWithInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }
    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        // RecyclerView.exceptionLabel() is package-private; this is its text from public getters.
        sb.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
        return sb.toString();
    }
    public static String concat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }
    public static void logWarning(String prefix, String message, String tag) {
        String output = new StringBuilder(prefix).append(message).toString();
        // Logged through the media3 Log wrapper rather than android.util.Log.
        Log.w(tag, output);
    }
    public static void logWarningWithInt(String prefix, String tag, int number) {
        String output = new StringBuilder(prefix).append(number).toString();
        Log.w(tag, output);
    }
    public static void putTwoEntries(int first, HashMap map, String firstKey, int second, String secondKey) {
        // The ints are boxed to Integer; if both keys are equal, the second value replaces the
        // first.
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
