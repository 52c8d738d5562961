package blob.connection;

import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;

/**
 * Connection actions the menus offer: the "Disconnect" entry of the mixer menu ends the session's
 * connection to its console.
 */
public final class ConnectionActions {
    private ConnectionActions() {
    }

    /**
     * Disconnects the session from its console, as the connect screen does when it is left: the
     * session's connection controller drops the connection and returns the session to idle.
     */
    public static void applyPanelMode(ScreenManager context, ProjectScreen session) {
        session.controller.disconnect();
    }
}
