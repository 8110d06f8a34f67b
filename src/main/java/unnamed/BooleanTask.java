/*
 * Runnable that calls one boolean method of its target; tag 2 runs UpdateManager.checkForUpdates.
 */
package unnamed;

public final class BooleanTask implements Runnable {
    public final Object target;
    public final boolean value;
    public final byte tag;

    public BooleanTask(Object target, boolean value, byte tag) {
        this.target = target;
        this.value = value;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (tag == 2) ((UpdateManager) target).checkForUpdates(value);
    }
}
