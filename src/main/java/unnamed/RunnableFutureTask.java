/*
 * Wraps a Runnable as a future-style task; running it runs the wrapped task and records any
 * throwable before throwing it again.
 */
package unnamed;

public final class RunnableFutureTask extends AbstractFutureBase implements Runnable {
    public final Runnable task;

    public RunnableFutureTask(Runnable runnable) {
        task = runnable;
        // Throws NullPointerException for a null runnable.
        runnable.getClass();
    }

    @Override
    public final void run() {
        try {
            task.run();
            return;
        } catch (Throwable ex) {
            setException(ex);
            throw ex;
        }
    }

    @Override
    public final String pendingToString() {
        return "task=[" + task + "]";
    }
}
