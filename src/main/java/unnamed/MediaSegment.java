/*
 * One segment of a parsed HLS media playlist: its absolute URL and its media sequence number.
 */
package unnamed;

public final class MediaSegment {
    public final String url;
    public final long sequence;

    public MediaSegment(String url, long sequence) {
        this.url = url;
        this.sequence = sequence;
    }
}
