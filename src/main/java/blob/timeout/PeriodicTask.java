/*
 * Runs a TimeoutListener on a ScheduledExecutorService, once or repeatedly, with delays in
 * milliseconds. start() schedules the task unless active is already true; each run checks active
 * and calls the listener, and a one-shot run clears active first so start() can arm it again.
 * cancel() clears active and cancels the pending future, and reschedule() replaces the future with
 * a fresh schedule.
 */
package blob.timeout;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeriodicTask implements Runnable {
    
    private final ScheduledExecutorService executor;
    private boolean oneShot;
    private ScheduledFuture<?> future;
    
    public TimeoutListener listener;
    /**
     * Chooses fixed-delay over fixed-rate scheduling; only start() reads it, so set it before
     * starting.
     */
    public boolean fixedDelay;
    public boolean active = false;
    public int initialDelay = 6000;
    /**
     * These defaults apply only when the single-argument constructor is used.
     */
    public int period = 5000;
    
    public PeriodicTask(ScheduledExecutorService executor) {
        this.executor = executor;
    }
    
    public PeriodicTask(ScheduledExecutorService executor, int delay) {
        this(executor);
        this.initialDelay = delay;
        this.period = delay;
        this.oneShot = false;
    }
    
    /**
     * The byte argument is unused; choosing this overload is what makes the task one-shot.
     */
    public PeriodicTask(ScheduledExecutorService executor, int delay, byte something) {
        this(executor);
        this.initialDelay = delay;
        this.period = delay;
        this.oneShot = true;
    }
    
    public PeriodicTask(ScheduledExecutorService executor, int initialDelay, int period) {
        this(executor);
        this.initialDelay = initialDelay;
        this.period = period;
        this.oneShot = false;
    }
    
    public final void start() {
        if(active) {
            return;
        }
        active = true;
        try {
            if(oneShot) {
                // One-shot tasks ignore period; repeating tasks wait initialDelay before the first
                // run.
                future = executor.schedule(this, initialDelay, TimeUnit.MILLISECONDS);
            } else if(fixedDelay) {
                future = executor.scheduleWithFixedDelay(this, initialDelay, period, TimeUnit.MILLISECONDS);
            } else {
                future = executor.scheduleAtFixedRate(this, initialDelay, period, TimeUnit.MILLISECONDS);
            }
        } catch(RejectedExecutionException e) {
            // A rejected schedule, e.g. on a shut-down executor, leaves the task inactive so a
            // later start can retry.
            cancel();
        }
    }
    
    public final void cancel() {
        active = false;
        if(future != null) {
            // cancel(true) interrupts a run in progress; Thread.interrupted() then clears the
            // calling thread's flag in case cancel was called from inside that run.
            future.cancel(true);
            future = null;
            Thread.interrupted();
        }
    }
    
    public final void reschedule() {
        // Does nothing unless the task has been started and not cancelled since.
        if(future == null) {
            return;
        }
        future.cancel(true);
        if(!executor.isShutdown()) {
            if(oneShot) {
                future = executor.schedule(this, initialDelay, TimeUnit.MILLISECONDS);
            } else {
                // Repeating tasks restart at fixed rate with period as the first delay, regardless
                // of fixedDelay; active is left unchanged.
                future = executor.scheduleAtFixedRate(this, period, period, TimeUnit.MILLISECONDS);
            }
        }
    }
    
    public void run() {
        if(active == false) {
            return;
        }
        if(oneShot) {
            // Cleared before the listener runs, so the listener itself may call start() to
            // schedule the next shot.
            active = false;
        }
        try {
            if(listener != null) listener.timeout();
        } catch(Throwable t) {
            t.printStackTrace();
            // Rethrowing after printing makes the executor stop scheduling further runs of a
            // repeating task.
            throw t;
        }
    }
    
}
