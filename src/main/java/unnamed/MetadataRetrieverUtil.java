/*
 * Static helper that points a MediaMetadataRetriever at a caller-supplied MediaDataSource instead
 * of a path or URI.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

public abstract class MetadataRetrieverUtil {
    public static void setRetrieverDataSource(MediaMetadataRetriever metadataRetriever, MediaDataSource dataSource) {
        metadataRetriever.setDataSource(dataSource);
    }
}
