/*
 * Executor service that can also be closed with try-with-resources, through AutoCloseable.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface CloseableExecutorService extends ExecutorService, AutoCloseable {}
