/*
 * Creates the Logger named after FutureCell's class on first use, with double-checked locking
 * around a volatile field.
 */
package unnamed;

import java.util.logging.Logger;

public final class LoggerHolder {
    public final String loggerName = FutureCell.class.getName();

    public final Logger getLogger() {
        // Reading into a local means the volatile field is read once on the fast path.
        var result = this.logger;
        if (result == null) {
            synchronized (this) {
                result = this.logger;
                if (result == null) {
                    result = Logger.getLogger(loggerName);
                    this.logger = result;
                }
            }
        }
        return result;
    }

    public volatile Logger logger;
}
