package blob.analytics;

import blob.telemetry.AnalyticsEvent;

/**
 * Receives the app's analytics: App logs its lifecycle events and environment to it, ScreenManager
 * records each screen it shows.
 */
public interface EventLogger {
    /** Logs plain text; several parts are joined with spaces. */
    void log(String... parts);

    void log(AnalyticsEvent event);

    /** Hands on what was logged so far. */
    void flush();

    /**
     * Drops everything; the logger App uses until analytics is set up.
     */
    final class NoOp implements EventLogger {
        @Override
        public void log(String... parts) {
        }

        @Override
        public void log(AnalyticsEvent event) {
        }

        @Override
        public void flush() {
        }
    }
}
