/*
 * Runs a task on the main thread in one of three ways: inline, posted, or posted with a bounded
 * wait. run never lets the task's exception escape. It passes any failure to CrashHandler and
 * always sets finished and wakes waiters under the instance lock. runAndWait reads that flag to
 * learn whether the main thread got to the task.
 */
package blob.timing2;

import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.app2.App;
import blob.crash.CrashHandler;
import com.badlogic.gdx.Gdx;

public class SyncRunnable implements Runnable {
    static final class EmptySyncRunnable extends SyncRunnable {
        protected EmptySyncRunnable() {
            super(() -> {
            });
        }
    }

    private final Runnable task;
    private boolean finished;

    public SyncRunnable(Runnable task) {
        this.task = task;
    }

    public static void warmUp() {
        // Runs an empty task through runAndWait twice.
        SyncRunnable task = new EmptySyncRunnable();
        for (int i = 0; i < 2; ++i) {
            task.runAndWait();
        }
    }

    public static Thread findThreadById() {
        long id = App.getMainThreadId();

        // Scans every live thread for the main thread's id and returns null if none matches.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getId() == id) {
                return thread;
            }
        }
        return null;
    }

    public final void runOnMainThread() {
        if (App.isMainThread()) {
            run();
        } else {
            Gdx.app.postRunnable(this);
        }
    }

    public final void postToMainThread() {
        // This always defers, even when called on the main thread, unlike runOnMainThread.
        Gdx.app.postRunnable(this);
    }

    public final void runAndWait() {
        // The flag is reset so a reused instance does not report an earlier run as finished.
        finished = false;
        if (App.isMainThread()) {
            run();
        } else {
            Gdx.app.postRunnable(this);
            int timeout = 4100;
            synchronized (this) {
                // Clears any pending interrupt so the wait is not cut short by it at once.
                Thread.interrupted();
                try {
                    // The check is made under the lock, so a task that finished before the lock
                    // was taken is not waited on. Otherwise the wait lasts at most 4100 ms, and if
                    // the task is still not finished, an analytics event is tracked and the method
                    // returns anyway.
                    if (!finished) {
                        wait(timeout);
                    }
                } catch (InterruptedException ignore) {
                }
                // Report when the main thread did not run the task in time
                if (!finished) {
                    Analytics.getInstance().track(new AnalyticsEvent("screen", "wta"));
                }
            }

        }
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            CrashHandler.handleThrowable(e);
        } finally {
            // This runs in finally, so a waiter is woken even when the task throws.
            synchronized (this) {
                finished = true;
                notifyAll();
            }
        }
    }
}
