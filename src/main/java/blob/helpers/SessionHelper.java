package blob.helpers;

import blob.connection.BaseConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The console sessions that finished their first sync while the app's own OSC hub is off: they are
 * kept here so the app can reach the consoles directly (a session is dropped when it shuts down).
 */
public final class SessionHelper {

    private static final List<BaseConnection<?, ?>> SESSIONS = new ArrayList<>();

    private SessionHelper() {
    }

    /** Keeps the session among the synced ones (once). */
    public static void register(BaseConnection<?, ?> session) {
        synchronized (SESSIONS) {
            if (!SESSIONS.contains(session))
                SESSIONS.add(session);
        }
    }

    /** Drops the session. */
    public static void unregister(BaseConnection<?, ?> session) {
        synchronized (SESSIONS) {
            SESSIONS.remove(session);
        }
    }

    /** The synced sessions, as a copy. */
    public static List<BaseConnection<?, ?>> sessions() {
        synchronized (SESSIONS) {
            return new ArrayList<>(SESSIONS);
        }
    }
}
