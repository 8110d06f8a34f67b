/*
 * Byte-ordered input stream that can seek to absolute offsets. It marks the start of its
 * underlying stream with an effectively unlimited read limit, so reset always returns to byte 0.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;

public final class SeekableByteOrderedInputStream extends ByteOrderedInputStream {
   public SeekableByteOrderedInputStream(byte[] bytes) {
      super(bytes);
      this.stream.mark(Integer.MAX_VALUE);
   }

   public SeekableByteOrderedInputStream(BufferedInputStream input) {
      super(input);
      // Only streams that support mark and reset are accepted; others trigger
      // ConverterDispatch.throwIllegalArgument.
      if (input.markSupported()) {
         this.stream.mark(Integer.MAX_VALUE);
      } else {
         ConverterDispatch.throwIllegalArgument("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
      }

   }

   /**
    * A backward seek resets to the start and then skips the full offset, while a forward seek
    * skips only the distance from the inherited position. From position 100, seeking to 40 resets
    * and skips 40, and seeking to 150 skips 50.
    */
   public final void seekAbsolute(long offset) throws IOException {
      int position = this.position;
      if ((long)position > offset) {
         this.position = 0;
         this.stream.reset();
      } else {
         offset -= (long)position;
      }

      this.skipBytes((int)offset);
   }
}
