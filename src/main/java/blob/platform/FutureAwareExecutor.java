/*
 * A scheduled pool of four core threads that brings task failures to light. After each task that
 * is a Future and has finished, its result is read, and a failure is rethrown on the worker as a
 * RuntimeException wrapping the cause. Rejected tasks go to this object's own rejectedExecution.
 */
package blob.platform;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class FutureAwareExecutor extends ScheduledThreadPoolExecutor implements RejectedExecutionHandler {
    {
        setRejectedExecutionHandler(this);
    }

    public FutureAwareExecutor() {
        super(4);
    }

    protected final void afterExecute(final Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks given to schedule or submit are wrapped in futures, which catch their errors
        // instead of passing them in t, so only finished futures are checked here.
        boolean exception = t != null || !(r instanceof Future);
        if (!exception) {
            Future<?> future;
            try {
                future = (Future<?>) r;
                // The isDone check keeps get from blocking; a periodic task that is still
                // scheduled is not done. A cancellation is ignored, and an interrupt restores the
                // thread's flag.
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException ignore) {
            } catch (ExecutionException ee) {
                throw new RuntimeException(ee.getCause());
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
    }
}
