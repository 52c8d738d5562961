/*
 * Calls a supplier until it returns, sleeping delayMillis after each failure, with at most
 * maxRetries retries after the first attempt. An exception is rethrown at once if its class
 * matches any abortOn entry or doesn't match retryOn. The static cancel flag is shared by every
 * instance and is never cleared here, so once it is set every loop ends with InterruptedException.
 * run converts every non-IO exception into an IOException.
 */
package blob.util;

import blob.api3.ApiException;
import blob.fn.ThrowingSupplier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a task, retrying it with a fixed delay on failure.
 */
public class Retrier {
    public List<Class<?>> abortOn = new ArrayList<>();
    public Class<? extends Throwable> retryOn = Throwable.class;

    /**
     * volatile makes a cancel from another thread visible to running loops.
     */
    private static volatile boolean cancelled = false;
    private final int maxRetries;
    private final int delayMillis;

    public Retrier(int maxRetries,
                   int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    /** Global cancel event */
    public static void cancel() {
        cancelled = true;
    }

    public final <T> T run(ThrowingSupplier<T> task) throws IOException {
        try {
            return runWithRetry(task);
        } catch (Exception any) {
            // This includes the InterruptedException thrown after cancel, which reaches callers
            // wrapped in an IOException.
            throw any instanceof IOException
                    ? (IOException) any
                    : new IOException(any);
        }
    }

    public final <T> T runWithRetry(ThrowingSupplier<T> task) throws ApiException, IOException, InterruptedException {
        int retries = 0;
        while (!cancelled) {
            try {
                return task.get();
            } catch (Exception any) {
                // abortOn is checked before retryOn, so an abort class wins even when it also
                // matches retryOn.
                for (Class<?> clazz : abortOn) {
                    if (clazz.isAssignableFrom(any.getClass()))
                        throw any;
                }
                if (!retryOn.isAssignableFrom(any.getClass())) throw any;
                retries++;
                // With maxRetries 2, the first two failures sleep and the third is rethrown, for
                // three calls in all; with 0, a single attempt is made.
                if (retries > maxRetries) throw any;
                Thread.sleep(delayMillis);
            }
        }
        throw new InterruptedException();
    }
}
