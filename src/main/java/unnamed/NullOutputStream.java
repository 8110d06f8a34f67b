/*
 * Writes are dropped, but the array overloads still check their arguments as a real stream would.
 */
package unnamed;

import java.io.OutputStream;

/**
 * OutputStream that discards everything written to it.
 */
public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int value) {}

    @Override
    public final void write(byte[] bytes) {
		// getClass raises NullPointerException for a null array.
		bytes.getClass();
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
		bytes.getClass();
        // Requires 0 <= offset <= offset+length <= bytes.length, or an exception is thrown.
        IndexChecks.checkPositionIndexes(offset, offset+length, bytes.length);
    }

    @Override
    public final String toString() {
    	return "ByteStreams.nullOutputStream()";
    }
}
