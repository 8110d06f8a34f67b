/* A Callable run as a FutureCell: running it completes the cell with the result or the failure. */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;

public final class FutureTaskWrapper extends FutureCell implements RunnableFuture {
    public final Callable callable;

    public FutureTaskWrapper(Callable callable) {
        callable.getClass();
        this.callable = callable;
    }

    @Override
    public void run() {
        if (isDone()) {
            return;
        }
        try {
            set(callable.call());
        } catch (Throwable ex) {
            setException(ex);
        }
    }

    @Override
    public String pendingToString() {
        return "task=[" + callable + "]";
    }
}
