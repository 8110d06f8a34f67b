/*
 * An HLS media playlist as IptvUtils.parseMediaPlaylist reads it: the segments in playlist order,
 * the #EXT-X-TARGETDURATION in seconds (0 when absent) and whether #EXT-X-ENDLIST was seen.
 */
package unnamed;

import java.util.ArrayList;

public final class MediaPlaylist {
    public final ArrayList<MediaSegment> segments = new ArrayList<>();
    public double targetDuration;
    public boolean ended;
}
