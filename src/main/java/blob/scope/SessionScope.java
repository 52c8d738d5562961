package blob.scope;

import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;

/**
 * The session a screen context works in, looked up once: the desktop screen (the app) that owns
 * the screen manager, and its service, whose mixer the layout nodes show.
 */
public final class SessionScope {
    /** The app the screen manager belongs to. */
    public final DesktopScreen screen;
    /** The app's service: the session with the mixer and its settings. */
    public final ProjectScreen session;

    public SessionScope(final ScreenManager c) {
        this.screen = (DesktopScreen) c.screenContext;
        this.session = screen.getService();
    }
}
