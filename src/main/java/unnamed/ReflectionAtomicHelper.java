/*
 * Does the atomic reads and writes that FutureCell needs on its waiter stack, its listener
 * stack and its result value, through five AtomicReferenceFieldUpdater instances that the caller
 * supplies. The compare-and-set methods report whether the swap happened. The get-and-set methods
 * empty a stack by storing a TOMBSTONE marker in its place and return the old head.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReflectionAtomicHelper extends IptvUtils {
    public final AtomicReferenceFieldUpdater<WaiterNode, WaiterNode> nextUpdater;
    public final AtomicReferenceFieldUpdater<FutureCell, ListenerNode> listenersAtomicRef;
    public final AtomicReferenceFieldUpdater<FutureCell, Object> valueAtomicRef;
    public final AtomicReferenceFieldUpdater<FutureCell, WaiterNode> waitersUpdater;
    public final AtomicReferenceFieldUpdater<WaiterNode, Thread> threadUpdater;

    public ReflectionAtomicHelper(AtomicReferenceFieldUpdater<WaiterNode, Thread> threadUpdater, AtomicReferenceFieldUpdater<WaiterNode, WaiterNode> nextUpdater, AtomicReferenceFieldUpdater<FutureCell, WaiterNode> waitersUpdater, AtomicReferenceFieldUpdater<FutureCell, ListenerNode> listenersUpdater, AtomicReferenceFieldUpdater<FutureCell, Object> valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersAtomicRef = listenersUpdater;
        this.valueAtomicRef = valueUpdater;
    }

    /**
     * lazySet is an ordered store with no compare step and without the full barrier of a volatile
     * write, so other threads may see the new reference a little later.
     */
    @Override // unnamed.IptvUtils
    public final void putThread(WaiterNode waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override // unnamed.IptvUtils
    public final void putNext(WaiterNode waiter, WaiterNode next) {
        this.nextUpdater.lazySet(waiter, next);
    }

    /**
     * Retries while the field still holds expect, compared by identity, and returns false as soon
     * as it holds any other reference; true means update was written.
     */
    @Override // unnamed.IptvUtils
    public final boolean casWaiters(FutureCell future, WaiterNode expect, WaiterNode update) {
        while (!this.waitersUpdater.compareAndSet(future, expect, update)) {
            if (this.waitersUpdater.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same retry rule as casWaiters, applied to the listener stack.
     */
    @Override // unnamed.IptvUtils
    public final boolean casListeners(FutureCell future, ListenerNode expect, ListenerNode update) {
        while (!this.listenersAtomicRef.compareAndSet(future, expect, update)) {
            if (this.listenersAtomicRef.get(future) != expect) {
                return false;
            }
        }
        return true;
    }

    /**
     * Once the TOMBSTONE is in place, a later casListeners that expects the old head fails,
     * because the field no longer holds that head.
     */
    @Override // unnamed.IptvUtils
    public final ListenerNode getAndClearListeners(FutureCell future) {
        return this.listenersAtomicRef.getAndSet(future, ListenerNode.TOMBSTONE);
    }

    /**
     * Returns the waiter chain that was queued. The TOMBSTONE left behind makes any later
     * casWaiters that expects the old head fail.
     */
    @Override // unnamed.IptvUtils
    public final WaiterNode getAndClearWaiters(FutureCell future) {
        return this.waitersUpdater.getAndSet(future, WaiterNode.TOMBSTONE);
    }

    /**
     * Uses the same retry rule as casWaiters, applied to the result value.
     */
    @Override // unnamed.IptvUtils
    public final boolean casValue(FutureCell future, Object expect, Object update) {
        while (!this.valueAtomicRef.compareAndSet(future, expect, update)) {
            if (this.valueAtomicRef.get(future) != expect) {
                return false;
            }
        }
        return true;
    }
}
