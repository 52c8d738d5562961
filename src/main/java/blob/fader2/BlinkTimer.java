/*
 * Runs a background thread that pulses a BlinkTarget on for 60 ms once per period, taking the
 * period from a float model's value mapped through its scale to milliseconds. bindSource starts
 * the thread only when the model's scale has an odd digit count, and each change notification from
 * the model resets the period. reset stops the thread and detaches the listener. Changing the
 * period interrupts the sleeping thread, so the new delay takes effect at once.
 */
package blob.fader2;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * Blinks a control with the value of a delay model.
 */
public final class BlinkTimer implements DataListener, Runnable {

    /**
     * Period in milliseconds; below 100 the thread idles in 400 ms steps without blinking.
     */
    private int delayMs = 500;
    private BaseScale curve;
    private Model<Float> source;
    public BlinkTarget target;
    private Thread thread;
    private boolean running = false;

    public final void bindSource(Model<Float> delaySource) {
        source = delaySource;
        if (delaySource == null) return;
        curve = delaySource.getInfo();
        delaySource.addListener(this);
        // Only an odd digits value turns blinking on; for example 3 starts the thread, 2 stops it.
        if ((curve.getDigits() & 1) != 0) {
            startThread();
            setDelayFromValue(delaySource.getValue());
        } else stopThread();
    }

    public final void reset() {
        stopThread();
        if (source != null)
            source.removeListener(this);
        source = null;
    }

    /**
     * Returns true if the bound delay model requests blinking.
     */
    public final boolean isActive() {
        if (source == null) return false;
        if ((curve.getDigits() & 1) != 0) return true;
        return false;
    }

    private void startThread() {
        synchronized (this) {
            if (thread == null) {
                running = true;
                thread = new Thread(this, "TapDelayBlink");
                thread.start();
            }
        }
    }

    private void stopThread() {
        // Cleared before taking the lock, so the loop exits once the interrupt wakes it.
        running = false;
        synchronized (this) {
            if (thread != null) {
                thread.interrupt();
                try {
                    // Waits at most 500 ms for the thread to end, then drops the reference
                    // regardless.
                    thread.join(500);
                } catch (InterruptedException ignored) {
                }
                thread = null;
            }
        }
    }

    private void setDelay(float value) {
        synchronized (this) {
            if (thread == null) return;
            delayMs = Math.round(curve.toDisplay(value));
            // The interrupt cuts the current sleep short, so the loop restarts with the new
            // period.
            thread.interrupt();
        }
    }

    private void setDelayFromValue(Float value) {
        if (value == null) return;
        setDelay(value);
    }

    @Override
    public final void run() {
        while (running) {
            try {
                if (delayMs < 100) {
                    Thread.sleep(400);
                } else {
                    long s = System.currentTimeMillis();
                    target.setBlink(true);
                    Thread.sleep(60);
                    target.setBlink(false);
                    // Subtracts the time already spent pulsing; with 500 ms and 60 ms elapsed, it
                    // sleeps about 440 ms.
                    long rest = delayMs - (System.currentTimeMillis() - s);
                    if (rest > 0) {
                        Thread.sleep(rest);
                    }
                }
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public final void dataChanged(Object newValue, Object oldValue) {
        setDelayFromValue((Float) newValue);
    }
}
