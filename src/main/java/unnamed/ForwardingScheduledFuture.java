/*
 * Presents an AsyncState and a ScheduledFuture as one ScheduledFuture that is also a
 * ListenableResult. Result, status and execute calls are forwarded to the AsyncState, while delay
 * and ordering come from the ScheduledFuture. Cancelling starts with the AsyncState and reaches
 * the ScheduledFuture only when that first call succeeds.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingScheduledFuture extends DelegatingValue implements ScheduledFuture, ListenableResult, Future {
    public final AsyncState delegate;
    public final ScheduledFuture scheduledFuture;

    @Override
    public final Object delegate() {
        return delegate;
    }

    public ForwardingScheduledFuture(AsyncState completableFuture, ScheduledFuture scheduledFuture) {
        this.delegate = completableFuture;
        this.scheduledFuture = scheduledFuture;
    }

    public final boolean cancelDelegate(boolean z) {
        return delegate.cancel(z);
    }

    @Override
    public boolean cancel(boolean z) {
        // The same interrupt flag goes to both; a false result from the AsyncState leaves the
        // ScheduledFuture untouched and is returned as is.
        boolean zCancelDelegate = cancelDelegate(z);
        if (zCancelDelegate) {
            scheduledFuture.cancel(z);
        }
        return zCancelDelegate;
    }

    @Override
    public int compareTo(Object obj) {
        // Ordering follows the ScheduledFuture's delay; obj must be a Delayed or
        // ClassCastException is thrown.
        return scheduledFuture.compareTo((Delayed) obj);
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
        return scheduledFuture.getDelay(timeUnit);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(j, timeUnit);
    }

    @Override
    public void execute(Runnable runnable, Executor executor) {
        delegate.execute(runnable, executor);
    }
}
