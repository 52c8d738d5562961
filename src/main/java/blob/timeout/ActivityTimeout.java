/*
 * Fires the listener once no touch() has come for timeoutAmount units. touch moves the deadline
 * forward and starts the periodic task; each tick calls timeout(), which checks the deadline and,
 * once it has passed, notifies the listener and cancels the task until the next touch.
 */
package blob.timeout;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Invokes listener.timeout() after specified timeout period
 */
public final class ActivityTimeout implements TimeoutListener {
    
    public final PeriodicTask timer;
    
    private final long timeoutAmount;
    private final TimeUnit unit;
    private final TimeoutListener listener;
    private long deadline;

    public ActivityTimeout(ScheduledExecutorService executor, TimeUnit unit, TimeoutListener listener) {
        // Checks every 10000 ms after a 10000 ms first delay, so the listener can fire up to one
        // period after the deadline.
        this.timer = new PeriodicTask(executor, 10_000, 10_000);
        // Always 10 in the given unit, e.g. 10 seconds when unit is SECONDS.
        this.timeoutAmount = 10L;
        this.unit = unit;
        this.listener = listener;
        timer.listener = this;
    }
    
    public final void touch() {
        this.deadline = System.nanoTime() + unit.toNanos(timeoutAmount);
        // start() returns early if already active, so repeated touches only move the deadline.
        timer.start();
    }
    
    public final void timeout() {
        if(System.nanoTime() >= deadline) {
            listener.timeout();
            timer.cancel();
        }
    }
}
