/*
 * Runs one console job and reports its progress, completion or failure to the registered
 * listeners, with a timer that ends the job if it runs out. startSession or resume sets running,
 * starts the timer and calls the subclass's startWork. The subclass then calls flush to reschedule
 * the timer, setProgress to report, and finish or fail to end the job. stopSession cancels the
 * timer and calls notifyWaiters to wake threads blocked on the session. The listener list is
 * copy-on-write, so listeners can be added or removed while another thread is looping over it to
 * deliver a callback.
 */
package blob.consolesync;

import blob.connection.Options;
import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ConsoleSession implements TimeoutListener {
    protected final List<SessionListener> listeners;
    protected boolean sequential;
    @Options.Version
    public int retryLimit;

    private final PeriodicTask timer;
    protected boolean running;
    /**
     * The last percentage sent to listeners. setProgress compares against it so that an unchanged
     * value is not sent again.
     */
    private int progress;
    /**
     * True after startSession and false after resume, so it tells which of the two started the
     * current run.
     */
    public boolean manual;

    public ConsoleSession(int errorTimeout) {
        listeners = new CopyOnWriteArrayList<>();
        retryLimit = 2;
        progress = 0;
        timer = new PressTimer(errorTimeout);
        // Makes this session the timer's listener; timeout() is this class's listener callback.
        timer.listener = this;
    }

    public final void addListener(SessionListener sessionListener) {
        listeners.add(sessionListener);
    }

    public final void removeListener(SessionListener sessionListener) {
        listeners.remove(sessionListener);
    }

    public final void setSequential(boolean seq) {
        sequential = seq;
    }

    public final boolean isRunning() {
        return running;
    }

    public void startSession(boolean reset) {
        manual = true;
        // Progress is first forced to 1 so that setProgress(0) sees a change and listeners get 0,
        // even when the stored value was already 0.
        if (reset) {
            progress = 1;
            setProgress(0);
        }
        running = true;
        timer.start();
        startWork();
    }

    public void resume() {
        manual = false;
        running = true;
        timer.start();
        // Unlike startSession, resume always resets progress, using the same step of setting 1 and
        // then 0 so that 0 is always sent.
        progress = 1;
        setProgress(0);
        startWork();
    }

    protected abstract void startWork();

    /**
     * Ends the run without calling onDone or onError. Only notifyWaiters tells blocked threads
     * that running has become false.
     */
    public final void stopSession() {
        running = false;
        timer.cancel();
        notifyWaiters();
    }

    protected abstract void notifyWaiters();

    /**
     * Reports success to each listener. It does not call notifyWaiters, so it is meant to be
     * reached from the working thread itself.
     */
    public void finish() {
        timer.cancel();
        running = false;
        for (final SessionListener listener : listeners) {
            listener.onDone();
        }
    }

    protected final void flush() {
        timer.reschedule();
    }

    public void timeout() {
        fail("Console did not reply");
    }

    /**
     * The session is stopped first, so running is already false and waiters are woken before each
     * listener gets onError.
     */
    protected final void fail(String message) {
        stopSession();
        for (final SessionListener listener : listeners) {
            listener.onError(message);
        }
    }

    /**
     * Returns whether listeners were called. For example, with 40 stored, setProgress(40) returns
     * false and setProgress(55) notifies everyone and returns true.
     */
    protected final boolean setProgress(final int progress) {
        if (this.progress == progress)
            return false;
        this.progress = progress;
        for (final SessionListener listener : listeners) {
            listener.onProgress(progress);
        }
        return true;
    }
}
