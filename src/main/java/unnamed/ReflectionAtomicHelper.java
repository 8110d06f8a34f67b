/*
 * Does the atomic reads and writes that AbstractFuture needs on its waiter stack, its listener
 * stack and its result value, through five AtomicReferenceFieldUpdater instances that the caller
 * supplies. The compare-and-set methods report whether the swap happened. The get-and-set methods
 * empty a stack by storing a TOMBSTONE marker in its place and return the old head.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReflectionAtomicHelper extends IptvUtils {
    public final AtomicReferenceFieldUpdater<AbstractFuture.Waiter, AbstractFuture.Waiter> nextUpdater;
    public final AtomicReferenceFieldUpdater<AbstractFuture, AbstractFuture.Listener> listenersAtomicRef;
    public final AtomicReferenceFieldUpdater<AbstractFuture, Object> valueAtomicRef;
    public final AtomicReferenceFieldUpdater<AbstractFuture, AbstractFuture.Waiter> waitersUpdater;
    public final AtomicReferenceFieldUpdater<AbstractFuture.Waiter, Thread> threadUpdater;

    public ReflectionAtomicHelper(AtomicReferenceFieldUpdater<AbstractFuture.Waiter, Thread> threadUpdater, AtomicReferenceFieldUpdater<AbstractFuture.Waiter, AbstractFuture.Waiter> nextUpdater, AtomicReferenceFieldUpdater<AbstractFuture, AbstractFuture.Waiter> waitersUpdater, AtomicReferenceFieldUpdater<AbstractFuture, AbstractFuture.Listener> listenersUpdater, AtomicReferenceFieldUpdater<AbstractFuture, Object> valueUpdater) {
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
    public final void setThread(AbstractFuture.Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override // unnamed.IptvUtils
    public final void setNext(AbstractFuture.Waiter waiter, AbstractFuture.Waiter next) {
        this.nextUpdater.lazySet(waiter, next);
    }

    /**
     * Retries while the field still holds expect, compared by identity, and returns false as soon
     * as it holds any other reference; true means update was written.
     */
    @Override // unnamed.IptvUtils
    public final boolean casWaiters(AbstractFuture future, AbstractFuture.Waiter expect, AbstractFuture.Waiter update) {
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
    public final boolean casListeners(AbstractFuture future, AbstractFuture.Listener expect, AbstractFuture.Listener update) {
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
    public final AbstractFuture.Listener getAndSetListeners(AbstractFuture future) {
        return this.listenersAtomicRef.getAndSet(future, AbstractFuture.Listener.TOMBSTONE);
    }

    /**
     * Returns the waiter chain that was queued. The TOMBSTONE left behind makes any later
     * casWaiters that expects the old head fail.
     */
    @Override // unnamed.IptvUtils
    public final AbstractFuture.Waiter getAndSetWaiters(AbstractFuture future) {
        return this.waitersUpdater.getAndSet(future, AbstractFuture.Waiter.TOMBSTONE);
    }

    /**
     * Uses the same retry rule as casWaiters, applied to the result value.
     */
    @Override // unnamed.IptvUtils
    public final boolean casValue(AbstractFuture future, Object expect, Object update) {
        while (!this.valueAtomicRef.compareAndSet(future, expect, update)) {
            if (this.valueAtomicRef.get(future) != expect) {
                return false;
            }
        }
        return true;
    }
}
