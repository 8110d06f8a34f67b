/*
 * Caps notification text at 5120 characters, as NotificationCompat.Builder does for titles and texts.
 */
package unnamed;

public final class NotificationText {
	private static final int MAX_LENGTH = 5120;

	public static CharSequence normalize(CharSequence text) {
		if (text == null) {
			return null;
		}
		return text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
	}
}
