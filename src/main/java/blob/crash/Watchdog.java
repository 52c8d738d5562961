package blob.crash;

/**
 * Detects application-not-responding (ANR) conditions by monitoring
 * the application for forward progress.
 */
public interface Watchdog {

    /** Starts monitoring for ANR conditions. */
    void start();

    /** Stops monitoring. Safe to call when not running. */
    void stop();

    /**
     * Sets the handler to notify when an ANR is detected.
     */
    void setListener(CrashHandler listener);

    /**
     * Callback invoked on the watchdog thread when an ANR is detected.
     */
    interface Listener {

        /** Called when the monitored thread has not progressed within the timeout. */
        void onAppNotResponding();
    }
}
