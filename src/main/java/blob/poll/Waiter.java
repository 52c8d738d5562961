package blob.poll;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p>
 *
 * Used to wait for condition to be fulfilled with a timeout
 * functionality
 *
 */

public final class Waiter {


    /**
     * This is the condition that is waited for.
     */

    @FunctionalInterface
    public static interface Condition {

        /**
         * Polled repeatedly until it returns true or the timeout passes. An exception it throws
         * aborts the wait.
         */
        public abstract boolean isFulfilled ();

        /**
         * Called when the timeout has been exceeded but the condition is not yet met. By default, a TimeoutException is thrown
         * but it can vary depending on the type of evaluation.
         */

        public default void onTimeout () throws TimeoutException {

            throw new TimeoutException("Condition not fulfilled");

        }

    }

    /**
     * The condition that is waited for.
     */

    public final Condition condition;

    public Waiter (Condition condition) {

        this.condition = condition;

    }


    /**
     * Defaults to a 5000 ms timeout, checked every 50 ms.
     */
    public static void waitFor(final Condition condition) throws TimeoutException {

        waitFor(condition, 5000, 50);

    }

    /**
     * A timeout is reported only through condition.onTimeout(), and a condition that does not
     * throw makes this return normally. Exceptions from the check are wrapped in a
     * RuntimeException.
     */
    public static void waitFor (final Condition condition, final long timeoutMillis, final long pollMillis) throws TimeoutException {

        final Poller poller = new Poller(condition, timeoutMillis, pollMillis);

        try {

            poller.poll();

        }
        catch (final Exception e) {

            throw (new RuntimeException("Error during condition check", e));

        }

        if (poller.timedOut) {

            condition.onTimeout();

        }


    }



    static final class Poller {


        /**
         * Associated condition that is waited for.
         */

        private final Condition condition;

        /**
         * Timeout period while waiting for the condition.
         */

        private final long timeoutMillis;

        /**
         * Period to wait between condition checks (in ms).
         */

        private final long pollMillis;

        /**
         * Tells whether the timeout has occurred.
         */

        public boolean timedOut = false;

        private Poller (Condition condition, long timeoutMillis, long pollMillis) {

            this.condition = condition;

            this.timeoutMillis = timeoutMillis;

            this.pollMillis = pollMillis;

        }


        /**
         * The condition is checked before any sleep, so an already met condition returns at once.
         * Elapsed time uses nanoTime, which is not affected by wall clock changes. Actual waiting
         * can exceed timeoutMillis by up to one poll interval.
         */
        public final void poll () {

            final long startTimeNs = System.nanoTime();

            while (!condition.isFulfilled()) {

                final long elapsedTimeMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs);

                if (elapsedTimeMs >= this.timeoutMillis) {

                    this.timedOut = true;

                    return;

                }

                try {

                    Thread.sleep(this.pollMillis);

                }
                catch (final InterruptedException e) {

                    Thread.currentThread().interrupt();

                    throw new IllegalStateException("Interrupted while waiting for condition", e);

                }

            }

        }


    }




}
