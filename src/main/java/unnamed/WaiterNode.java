/* One entry of a FutureCell's waiter stack (waiting thread, next); TOMBSTONE marks a taken stack. */
package unnamed;

public final class WaiterNode {
    public static final WaiterNode TOMBSTONE = new WaiterNode(null);
    public volatile Thread thread;
    public volatile WaiterNode next;

    public WaiterNode(Thread thread) {
        this.thread = thread;
    }
}
