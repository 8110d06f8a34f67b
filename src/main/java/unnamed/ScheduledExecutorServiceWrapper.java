/*
 * Scheduled executor that wraps each task before scheduling it on the delegate and returns a
 * ForwardingScheduledFuture that pairs the wrapper with the delegate's future. One-shot calls wrap
 * a Callable in FutureTaskWrapper, and periodic calls wrap the Runnable in RunnableFutureTask. The
 * constructor also hands the same delegate to DelegatingExecutorService.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Scheduled executor that wraps each task and returns a forwarding future for it. */
public final class ScheduledExecutorServiceWrapper extends DelegatingExecutorService
    implements ScheduledExecutorService {
  public final ScheduledExecutorService delegate2;

  @Override
  public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
    FutureTaskWrapper task = new FutureTaskWrapper(callable);
    ScheduledFuture future = this.delegate2.schedule(task, delay, unit);
    return new ForwardingScheduledFuture(task, future);
  }

  @Override
  public final ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
    // Executors.callable adapts the Runnable into a Callable whose result is null, so both
    // schedule overloads share FutureTaskWrapper.
    FutureTaskWrapper task = new FutureTaskWrapper(Executors.callable(command, null));
    ScheduledFuture future = this.delegate2.schedule(task, delay, unit);
    return new ForwardingScheduledFuture(task, future);
  }

    public ScheduledExecutorServiceWrapper(ScheduledExecutorService delegate2) {
      super(delegate2);
      this.delegate2 = delegate2;
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable command, long initialDelay, long delay,
        TimeUnit unit) {
      RunnableFutureTask task = new RunnableFutureTask(command);
      // The parameter named delay is passed to the delegate as the fixed-rate period.
      ScheduledFuture future = delegate2.scheduleAtFixedRate(task, initialDelay, delay, unit);
      return new ForwardingScheduledFuture(task, future);
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(
        Runnable command, long initialDelay, long delay, TimeUnit unit) {
      RunnableFutureTask task = new RunnableFutureTask(command);
      ScheduledFuture future = delegate2.scheduleWithFixedDelay(task, initialDelay, delay, unit);
      return new ForwardingScheduledFuture(task, future);
    }

  }
