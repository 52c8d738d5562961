package blob.api3;

import blob.util.Retrier;

/**
 * Retry policy that does not retry on API errors or interrupts.
 */
public final class RetryPolicy extends Retrier {

    /**
     * Up to 10 attempts with a 1500 ms delay; API errors and interrupts abort at once.
     */
    public RetryPolicy() {
        super(10, 1500);
        abortOn.add(ApiException.class);
        abortOn.add(InterruptedException.class);
    }

}
