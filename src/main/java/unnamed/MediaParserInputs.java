/*
 * Static wrappers over MediaParser.InputReader: read and getLength forward to the reader
 * unchanged, and asInputReader casts an untyped object, throwing ClassCastException for any other
 * type.
 */
package unnamed;

import android.media.MediaParser;

import java.io.IOException;

public final class MediaParserInputs {

  public static int read(MediaParser.InputReader inputReader, byte[] buffer, int offset, int readLength)
      throws IOException {
    return inputReader.read(buffer, offset, readLength);
  }

  public static long getLength(MediaParser.InputReader inputReader) {
    return inputReader.getLength();
  }

  public static MediaParser.InputReader asInputReader(Object object) {
    return (MediaParser.InputReader) object;
  }
}
