package blob.anm;

import blob.afs.ProjectScreen;
import blob.log3.Log;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.timeout.ActivityTimeout;
import blob.timeout.TimeoutListener;

import java.util.concurrent.TimeUnit;

/**
 * Time limit of a session without the pro licence: ten minutes after start the timer expires, and
 * the console connection is ended with a notice. When it expires while no document is shown, the
 * project calls {@link #timeout()} once the next document is set.
 */
public final class TrialTimer implements TimeoutListener {
    public final ActivityTimeout trialTimer;
    public volatile boolean expired;
    private final ProjectScreen session;

    public TrialTimer(ProjectScreen session) {
        this.session = session;
        this.trialTimer = new ActivityTimeout(SessionManager.engine.getExecutor(), TimeUnit.MINUTES, () -> {
            this.expired = true;
            if (session.document != null) {
                this.timeout();
            }
        });
    }

    public final void start() {
        this.trialTimer.touch();
    }

    /**
     * Ends the console connection unless the document's licence is pro.
     */
    @Override
    public final void timeout() {
        this.expired = true;
        final DesktopScreen document = this.session.document;
        if (document == null || document.getController().isPro()) {
            return;
        }
        this.session.controller.disconnect();
        Log.log(document.screenStage.getWindowTree(), "Trial time is over, the connection was closed", 0);
    }
}
