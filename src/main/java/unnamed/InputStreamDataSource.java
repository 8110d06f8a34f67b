/*
 * Serves MediaDataSource reads from a seekable stream and keeps track in position of where the
 * stream stands. position becomes -1, meaning unknown, after a read fails or reaches the end.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamDataSource extends MediaDataSource {
    public long position;
    public final SeekableByteOrderedInputStream source;

    public InputStreamDataSource(SeekableByteOrderedInputStream seekableByteOrderedInputStream) {
        this.source = seekableByteOrderedInputStream;
    }

    @Override
    public void close() {
    }

    @Override
    public int readAt(long offset, byte[] buffer, int bufferOffset, int size) {
        InputStream inputStream = this.source.stream;
        if (size == 0) {
            return 0;
        }
        if (offset < 0) {
            return -1;
        }
        try {
            long current = this.position;
            if (current != offset) {
                // jumping forward past the data still available is refused without losing the position
                if (current >= 0 && offset >= current + inputStream.available()) {
                    return -1;
                }
                this.source.seekAbsolute(offset);
                this.position = offset;
            }
            // Each read is capped at the bytes currently available, so a call may return fewer
            // bytes than size.
            int read = this.source.read(buffer, bufferOffset, size > inputStream.available() ? inputStream.available() : size);
            if (read >= 0) {
                this.position += read;
                return read;
            }
        } catch (IOException e) {
            // the position is marked unknown below
        }
        this.position = -1L;
        return -1;
    }

    @Override
    public long getSize() {
        // Returning -1 tells the framework that the size is unknown.
        return -1L;
    }
}
