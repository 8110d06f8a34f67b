/*
 * Static wrappers over android.system.Os that close, duplicate or reposition a raw file
 * descriptor, letting any ErrnoException pass to the caller.
 */
package unnamed;

import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public abstract class FileDescriptorOps {
    public static void close(FileDescriptor fileDescriptor) throws ErrnoException {
        Os.close(fileDescriptor);
    }

    public static FileDescriptor dup(FileDescriptor fileDescriptor) throws ErrnoException {
        return Os.dup(fileDescriptor);
    }

    /**
     * whence takes the lseek constants (SEEK_SET, SEEK_CUR, SEEK_END); the value returned is the
     * new offset from the file start.
     */
    public static long seek(FileDescriptor fileDescriptor, long offset, int whence) throws ErrnoException {
        return Os.lseek(fileDescriptor, offset, whence);
    }
}
