/*
 * ExecutorService adapter that runs all work on a wrapped executor, while AbstractExecutorService
 * builds the futures. Task creation is overridden to produce FutureTaskWrapper objects, which the
 * submit methods cast to ExecutableFuture. Execution, shutdown and termination queries go straight
 * to the delegate. close shuts the delegate down and blocks until it terminates.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class DelegatingExecutorService extends AbstractExecutorService implements CloseableExecutorService, AutoCloseable {
    public final ExecutorService delegate;

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        // Every submit path of AbstractExecutorService creates its future here, and the casts in
        // the submit methods rely on this type.
        return new FutureTaskWrapper(callable);
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object result) {
        // A Runnable is wrapped as a Callable that returns result, so both kinds share one future
        // type.
        return newTaskFor(Executors.callable(runnable, result));
    }

    @Override
    public final Future submit(Callable callable) {
        return (ExecutableFuture) super.submit(callable);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return (ExecutableFuture) super.submit(runnable);
    }

    @Override
    public final Future submit(Runnable runnable, Object result) {
        return (ExecutableFuture) super.submit(runnable, result);
    }

    public DelegatingExecutorService(ExecutorService executorService) {
        if (executorService != null) {
            this.delegate = executorService;
            return;
        }
        // throw null raises a NullPointerException, so a null delegate is rejected at
        // construction.
        throw null;
    }

    public final ExecutableFuture submitCallable(Callable callable) {
        return (ExecutableFuture) super.submit(callable);
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, timeUnit);
    }

    @Override
    public final void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        String str = super.toString();
        String valueOf = String.valueOf(this.delegate);
        // The capacity is the exact output length: the base string, two brackets and the
        // delegate's text.
        StringBuilder sb = new StringBuilder(str.length() + 2 + valueOf.length());
        sb.append(str);
        sb.append("[");
        sb.append(valueOf);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public final void close() {
        ExecutorService executorService = this.delegate;
        if (executorService != ForkJoinPool.commonPool()) {
            boolean isTerminated = executorService.isTerminated();
            if (!isTerminated) {
                shutdown();
                boolean interrupted = false;
                // Waits in one-day steps until the delegate terminates. The first interrupt
                // triggers shutdownNow and later ones are absorbed. The interrupt status is
                // restored only after termination.
                while (!isTerminated) {
                    try {
                        isTerminated = awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
