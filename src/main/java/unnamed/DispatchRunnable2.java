/*
 * The tagged Runnable InstallRequestListener under the name some callers use (tags 7, 8, 12 and 13).
 */
package unnamed;

public final class DispatchRunnable2 extends InstallRequestListener {
    public DispatchRunnable2(Object obj, byte b1) {
        super(obj, b1);
    }
}
