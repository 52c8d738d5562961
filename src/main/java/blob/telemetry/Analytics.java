package blob.telemetry;

/**
 * Entry point for analytics: tracked events are kept in one in-memory session, which crash
 * snapshots read. Nothing is recorded until start is called.
 */
public final class Analytics
{
    private static final Analytics INSTANCE = new Analytics();
    private final TelemetrySession session = new TelemetrySession();
    private volatile boolean started;

    private Analytics()
    {
    }

    public static void start()
    {
        INSTANCE.started = true;
    }

    public static Analytics getInstance()
    {
        return INSTANCE;
    }

    /**
     * The session that holds the tracked events.
     */
    public static TelemetrySession create()
    {
        return INSTANCE.session;
    }

    public void track(AnalyticsEvent event)
    {
        if (started)
            session.add(event);
    }
}
