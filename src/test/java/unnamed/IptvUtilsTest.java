/*
 * Plain JUnit tests of IptvUtils helpers: the network policy choice and HLS master and media
 * playlist parsing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IptvUtilsTest {

    @Test
    public void networkPolicyAllowsUnmeteredLinksAndOtherwiseFollowsTheMode() {
        // With false, the mode does not matter and the answer is "allow". With true, "wifi" and
        // "other" allow, while "mobile" depends on the mode: streaming warns, preview blocks and
        // recording waits. A null mode with "none" also waits.
        assertEquals("allow", IptvUtils.resolveNetworkPolicy("download", false, "mobile"));
        assertEquals("allow", IptvUtils.resolveNetworkPolicy("download", true, "wifi"));
        assertEquals("allow", IptvUtils.resolveNetworkPolicy("preview", true, "other"));
        assertEquals("warn", IptvUtils.resolveNetworkPolicy("streaming", true, "mobile"));
        assertEquals("block", IptvUtils.resolveNetworkPolicy("preview", true, "mobile"));
        assertEquals("wait", IptvUtils.resolveNetworkPolicy("recording", true, "mobile"));
        assertEquals("wait", IptvUtils.resolveNetworkPolicy(null, true, "none"));
    }

    @Test
    public void hlsPlaylistsPickTheWidestVariantAndNumberSegments() {
        String master = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2500000\n\n# comment\nhigh/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2500000\nhttp://cdn.example/alt.m3u8\n";
        // Two variants tie at 2500000 and the later one wins; its absolute URL is returned
        // unchanged. The blank line and the comment between a tag and its URI are skipped.
        assertEquals("http://cdn.example/alt.m3u8", IptvUtils.selectBestVariant(master, "http://h.example/live/master.m3u8"));
        // A variant with no BANDWIDTH loses to BANDWIDTH=1. The relative URI resolves against the
        // master's folder, and no #EXTM3U header is needed.
        assertEquals("http://h.example/live/low/index.m3u8", IptvUtils.selectBestVariant(
                "#EXT-X-STREAM-INF:BANDWIDTH=1\nlow/index.m3u8\n#EXT-X-STREAM-INF:RESOLUTION=1x1\nnone.m3u8", "http://h.example/live/m.m3u8"));
        // A media playlist has no stream-inf tags, so there is no variant and the result is null.
        assertNull(IptvUtils.selectBestVariant("#EXTM3U\n#EXTINF:4,\na.ts\n", "http://h.example/"));

        // CRLF line ends are accepted. Numbering starts at 100, so the segments get 100, 101 and
        // 102. An unreadable EXTINF duration still keeps its segment, the invalid second
        // MEDIA-SEQUENCE leaves the numbering alone, and ENDLIST sets ended.
        MediaPlaylist p = IptvUtils.parseMediaPlaylist("#EXTM3U\r\n#EXT-X-TARGETDURATION:6\r\n#EXT-X-MEDIA-SEQUENCE:100\r\n"
                + "#EXTINF:6.0,\r\nseg1.ts\r\n#EXTINF:bad,\r\nseg2.ts\r\n#EXT-X-MEDIA-SEQUENCE:x\r\nhttps://o.example/seg3.ts\r\n#EXT-X-ENDLIST", "http://h.example/live/index.m3u8");
        assertEquals(3, p.segments.size());
        assertEquals("http://h.example/live/seg1.ts", p.segments.get(0).url);
        assertEquals(101L, p.segments.get(1).sequence);
        assertEquals("https://o.example/seg3.ts", p.segments.get(2).url);
        assertEquals(102L, p.segments.get(2).sequence);
        assertEquals(6.0, p.targetDuration, 0.0);
        assertTrue(p.ended);
    }
}
