package blob.oscconsole;

/**
 * The app's own OSC hub (the OSC API server the desktop start opens on the configured port): its
 * settings say whether it runs. While it is off, console sessions register themselves for direct
 * access once synced (see ConsoleSession.onDone).
 */
public final class OscHub {

    /** The hub's settings, shared by the app. */
    public static final Settings settings = new Settings();

    private OscHub() {
    }

    /** Whether the hub runs; set by the start that opens the OSC API server. */
    public static final class Settings {
        public volatile boolean enabled;
    }
}
