package blob.anm;

import blob.afs.ProjectScreen;
import blob.log3.Log;
import blob.model3.DataListener;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.timeout.ActivityTimeout;
import blob.timeout.TimeoutListener;

import java.util.concurrent.TimeUnit;

/**
 * Ends the console connection after ten minutes without activity, where activity is a change of
 * the selected channel.
 */
public final class IdleTimeoutWatcher implements TimeoutListener, DataListener {
    public final ActivityTimeout idleTimer;
    private final ProjectScreen session;

    public IdleTimeoutWatcher(ProjectScreen session) {
        this.session = session;
        this.idleTimer = new ActivityTimeout(SessionManager.engine.getExecutor(), TimeUnit.MINUTES, this);
        session.selection.channelSelection.addListener(this);
        this.idleTimer.touch();
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        this.idleTimer.touch();
    }

    @Override
    public final void timeout() {
        this.session.selection.channelSelection.removeListener(this);
        this.session.controller.disconnect();
        final DesktopScreen document = this.session.document;
        if (document != null) {
            Log.log(document.screenStage.getWindowTree(), "Disconnected after ten minutes without activity", 0);
        }
    }
}
