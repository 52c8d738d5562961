/*
 * Restarts a console sync session after a period of quiet. The PressTimer fires timeout, which
 * sets the session's retry limit to 3 and starts the session again. Each finished or failed run
 * re-arms the timer through onDone or onError. start arms the timer and then listens. stop
 * detaches, cancels the timer and stops the session.
 */
package blob.heartbeat;

import blob.consolesync.ConsoleSession;
import blob.consolesync.SessionListener;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.press.PressTimer;

public final class HeartbeatManager implements SessionListener, TimeoutListener {
    private final ConsoleSession hub;
    private final PeriodicTask timer;
    public HeartbeatManager(ConsoleSession connection) {
        this.timer = new PressTimer(120000, (byte) 0);
        hub = connection;
        timer.listener = this;
    }
    public final void start() {
        timer.start();
        hub.addListener(this);
    }
    public final void stop() {
        hub.removeListener(this);
        timer.cancel();
        hub.stopSession();
    }

    @Override
    public final void timeout() {
        // The retry limit is reset to 3 before every timer-driven restart, so each restart gets
        // the same number of attempts.
        hub.retryLimit = 3;
        hub.startSession(false);
    }

    @Override
    public final void onProgress(int channel) {

    }
    @Override
    public final void onDone() {
        timer.start();
    }

    @Override
    public final void onError(String event) {
        timer.start();
    }
}
