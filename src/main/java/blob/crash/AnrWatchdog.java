package blob.crash;

/**
 The AnrWatchdog class represents a watchdog mechanism that monitors the responsiveness of the application.
 It checks periodically, if the application is unresponsive, reporting an ANR (Application Not Responding) event
 if the application is unresponsive for a certain period of time.
 */
public abstract class AnrWatchdog implements Watchdog, Runnable
{
    /**
     * Default listener that does nothing, so run never has to null-check before a listener is set.
     */
    private static final Listener noOpListener = () -> {};

    /**
     * The listener is an interface that defines a callback method, onAppNotResponding(),
     * which is called when the application is unresponsive.
     */
    private Listener listener = noOpListener;

    /**
     * The thread field represents the background thread that runs the watchdog checks.
     */
    private Thread thread;

    /**
     * The running flag, a volatile boolean, indicates whether the watchdog is currently running.
     */
    private volatile boolean running = false;

    /**
     * The anrReported flag, a volatile boolean, indicates whether an ANR event has already been reported.
     */
    protected volatile boolean anrReported = false;

    /**
     * The heartbeat flag, a volatile boolean, represents a heartbeat signal
     * that can be used to check if the application is responsive.
     */
    protected volatile boolean heartbeat = false;

    /**
     * The timeoutMs field represents the timeout value in milliseconds.
     * If the application remains unresponsive for this duration, an ANR event is reported.
     */
    private final int timeoutMs;

    /**
     * Identifier of this watchdog.
     */
    protected final String threadName = "AnrWatchdog";

    /**
     * The constructor for the AnrWatchdog class.
     */
    public AnrWatchdog()
    {
        timeoutMs = 5000;
    }

    /**
     * The start() method starts the watchdog by settings the running flag to true
     * and creating a new background thread to run the watchdog checks.
     */
    @Override
    public final void start()
    {
        // Resetting the heartbeat before the thread starts stops the first check from seeing stale
        // state.
        markAlive();

        this.running = true;

        // A restart after stop reuses nothing; only a live thread makes start return early, after
        // running is set to true.
        if (thread != null)
            return;

        thread = new Thread(this, "ANR-WatchDog");
        thread.start();
    }

    /**
     * The stop() method stops the watchdog by sets the running flag to false
     * and interrupting the background thread.
     */
    @Override
    public final void stop()
    {
        // Clearing running before the interrupt makes the loop exit after a sleep even if the
        // interrupt lands outside sleep.
        this.running = false;
        markAlive();

        if (thread != null)
            thread.interrupt();
        thread = null;
    }

    /**
     * Any sign of progress sets the heartbeat and re-arms reporting, so at most one ANR is
     * reported per stall.
     */
    protected final void markAlive()
    {
        this.heartbeat = true;
        anrReported = false;
    }

    /**
     * The setListener() method allows setting a listener
     * to handle the ANR event when the application is unresponsive.
     *
     * @param listener The listener to handle the ANR event.
     */
    @Override
    public final void setListener(CrashHandler listener)
    {
        this.listener = listener;
    }

    /**
     The run() method represents the main logic for the watchdog thread. It continuously loops
     and checks if the application is still responsive. If the application is unresponsive for
     a certain period of time, an ANR event is reported through the listener.
     */
    @Override
    public void run()
    {
        boolean stalled;

        while (running)
        {
            // The value stored in stalled is never read; only the heartbeat cleared here matters.
            stalled = this.heartbeat;
            this.heartbeat = false;

            try
            {
                Thread.sleep(timeoutMs);
            }
            catch (InterruptedException e)
            {
                // If stopped, exit cleanly
                return;
            }

            // The subclass sets the heartbeat again only if progress was seen during the sleep;
            // otherwise it stays false.
            checkProgress();

            if (!running)
                break;

            // Reports only when no heartbeat arrived within roughly 5000 ms and this stall has not
            // already been reported.
            if (!this.heartbeat && !anrReported)
                reportAnr();
        }
    }

    protected abstract void checkProgress();

    protected void reportAnr()
    {
        this.anrReported = true;
        listener.onAppNotResponding();
    }
}
