/*
 * Comparator whose order is picked by kind: 2 orders files oldest first (by last-modified time),
 * 5 orders discovered-device JSON objects by their "name", ignoring case, 4 orders signature byte
 * arrays, shorter first, then by the first differing byte.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import org.json.JSONObject;

public final class KindComparator implements Comparator {
    public final byte kind;

    public KindComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        if (kind == 2) {
            return Long.compare(((File) left).lastModified(), ((File) right).lastModified());
        }
        if (kind == 4) {
            byte[] l = (byte[]) left, r = (byte[]) right;
            if (l.length != r.length) return l.length - r.length;
            for (int i = 0; i < l.length; i++) {
                if (l[i] != r[i]) return l[i] - r[i];
            }
            return 0;
        }
        return ((JSONObject) left).optString("name").compareToIgnoreCase(((JSONObject) right).optString("name"));
    }
}
