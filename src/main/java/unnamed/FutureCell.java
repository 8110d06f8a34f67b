/*
 * The project's AbstractFuture: a result cell that is completed once (value, failure or
 * cancellation), wakes the threads blocked in get and runs the listeners added through execute.
 * value is null while pending; listeners and waiters are the stacks the IptvUtils helpers swap.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The single field value encodes the whole state: null while pending, NULL for a successful null
 * result, a Failure, a Cancelled, or else the result itself. isDone, isCancelled, get and toString
 * all decide by reading it.
 */
public class FutureCell implements ExecutableFuture {
    /**
     * Stands for a null result, so that a completed cell never holds null in value. set(null)
     * stores it, and report and toString turn it back into null.
     */
    public static final Object NULL = new Object();
    public static final LoggerHolder LOGGER = new LoggerHolder();
    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;

    /** Completion record of a failed computation. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /** Completion record of a cancelled future. */
    public static final class Cancelled {
        public final boolean interrupted;

        public Cancelled(boolean interrupted) {
            this.interrupted = interrupted;
        }
    }

    /**
     * Returns false, and changes nothing, if the cell was already completed.
     */
    public boolean set(Object result) {
        return complete(result == null ? NULL : result);
    }

    public boolean setException(Throwable throwable) {
        return complete(new Failure(throwable));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the call that actually completed the cell may interrupt. A late cancel after
        // success returns false and never calls interruptTask.
        if (!complete(new Cancelled(mayInterruptIfRunning))) {
            return false;
        }
        if (mayInterruptIfRunning) {
            interruptTask();
        }
        return true;
    }

    /**
     * Does nothing in this class; it is reached only from a cancel that won with
     * mayInterruptIfRunning true.
     */
    public void interruptTask() {
    }

    /**
     * The first completion under the lock wins. Swapping both stacks to TOMBSTONE makes later
     * execute calls run at once. The listeners then run outside the monitor, so a slow or
     * re-entrant listener cannot hold this lock.
     */
    private boolean complete(Object result) {
        ListenerNode head;
        synchronized (this) {
            if (value != null) {
                return false;
            }
            value = result;
            head = listeners;
            listeners = ListenerNode.TOMBSTONE;
            waiters = WaiterNode.TOMBSTONE;
            notifyAll();
        }
        // The stack holds the newest listener first; they run in the order they were added.
        ListenerNode reversed = null;
        // Example: listeners added A then B are stacked B→A; this loop builds A→B, which the next
        // loop runs.
        for (ListenerNode node = head; node != null && node != ListenerNode.TOMBSTONE; node = node.next) {
            reversed = new ListenerNode(node.task, node.executor, reversed);
        }
        for (ListenerNode node = reversed; node != null; node = node.next) {
            executeListener(node.task, node.executor);
        }
        return true;
    }

    /**
     * An executor that throws is logged, not rethrown, so the remaining listeners still run and
     * complete still returns true.
     */
    private static void executeListener(Runnable task, Executor executor) {
        try {
            executor.execute(task);
        } catch (RuntimeException e) {
            LOGGER.getLogger().log(java.util.logging.Level.SEVERE,
                    "RuntimeException while executing runnable " + task + " with executor " + executor, e);
        }
    }

    @Override
    public void execute(Runnable runnable, Executor executor) {
        synchronized (this) {
            // Checked under the same lock that complete takes, so a listener is either stacked
            // before the swap or run directly, never lost.
            if (listeners != ListenerNode.TOMBSTONE) {
                listeners = new ListenerNode(runnable, executor, listeners);
                return;
            }
        }
        executeListener(runnable, executor);
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancelled;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            // The loop repeats wait because a wakeup does not prove completion. An interrupt ends
            // the wait with InterruptedException.
            while (value == null) {
                wait();
            }
        }
        return report(value);
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                // The remaining time is recomputed after each wakeup. For example, with a 2 s
                // timeout and a wakeup after 0.5 s, the next wait is about 1.5 s.
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return report(value);
    }

    private static Object report(Object result) throws ExecutionException {
        if (result instanceof Cancelled) {
            throw new CancellationException("Task was cancelled.");
        }
        if (result instanceof Failure) {
            throw new ExecutionException(((Failure) result).exception);
        }
        return result == NULL ? null : result;
    }

    public String pendingToString() {
        return null;
    }

    @Override
    public String toString() {
        Object result = value;
        // pendingToString is null here, so a pending cell prints just PENDING.
        String state = result == null ? "PENDING" + (pendingToString() == null ? "" : ", info=[" + pendingToString() + "]")
                : result instanceof Cancelled ? "CANCELLED"
                : result instanceof Failure ? "FAILURE, cause=[" + ((Failure) result).exception + "]"
                : "SUCCESS, result=[" + (result == NULL ? null : result) + "]";
        return super.toString() + "[status=" + state + "]";
    }
}
