/*
 * Reports whether a call reverses the null-or-not state of the previous accepted call while still
 * inside windowSeconds of it. A true result leaves the recorded state and deadline as they were. A
 * false result records the new state and restarts the window.
 */
package blob.timing3;

import java.util.concurrent.TimeUnit;

public final class HoldTimer {
    private final int windowSeconds;
    public long deadline;
    int lastState;

    public HoldTimer(int windowSeconds) {
        this.windowSeconds = windowSeconds;
    }

    public final boolean isDuplicate(Object state) {
        // With a window of 2 s: non-null at 0 s is accepted, null at 1 s returns true, and null at
        // 3 s returns false; repeating the same state always returns false.
        if(((lastState == 1 && state == null) || (lastState == 0 && state != null)) && System.nanoTime() < deadline) {
            return true;
        }
        if(state == null) {
            lastState = 0;
        }
        else {
            lastState = 1;
        }

        // Each accepted call moves the deadline windowSeconds past now.
        deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(windowSeconds);
        return false;
    }
}
