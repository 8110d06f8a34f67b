/*
 * Mutable long box that starts at zero, for a counter shared by reference.
 */
package unnamed;

public final class LongHolder {
    public long value = 0;
}
