/*
 * A failed download or recording: reason is a short code ("network", "http", "panel", "stopped")
 * for the code to branch on, and the message is the Italian text shown to the user.
 */
package unnamed;

import java.io.IOException;

public final class DownloadException extends IOException {
    public final String reason;

    public DownloadException(String reason, String message) {
        super(message);
        this.reason = reason;
    }
}
