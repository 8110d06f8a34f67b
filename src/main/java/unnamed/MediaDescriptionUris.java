/*
 * Reads the media URI of a platform MediaDescription (API 23 and later).
 */
package unnamed;

import android.media.MediaDescription;
import android.net.Uri;

public final class MediaDescriptionUris {
    public static Uri getMediaUri(MediaDescription description) {
        return description.getMediaUri();
    }
}
