package blob.analytics;

import blob.telemetry.AnalyticsEvent;
import blob.telemetry.TelemetryEvents;

/**
 * The app lifecycle events that App hands to its EventLogger.
 */
public final class Events {
    private Events() {
    }

    public static AnalyticsEvent sessionStart(String model, String platform, String name, String version) {
        return new AnalyticsEvent("app", "start")
                .put("model", model)
                .put("platform", platform)
                .put("name", name)
                .put("version", version);
    }

    public static AnalyticsEvent resumeEvent() {
        return TelemetryEvents.appResumeEvent();
    }

    public static AnalyticsEvent pauseEvent() {
        return TelemetryEvents.appPauseEvent();
    }

    public static AnalyticsEvent disposeEvent() {
        return TelemetryEvents.appDisposeEvent();
    }

    public static AnalyticsEvent shutdownEvent() {
        return TelemetryEvents.uiDisposeEvent();
    }

    /** A resize was asked for; resizeEnd follows once the stage has the new size. */
    public static AnalyticsEvent resizeStart(int width, int height) {
        return TelemetryEvents.resizeRequestEvent(width, height);
    }

    public static AnalyticsEvent resizeEnd(int width, int height) {
        return TelemetryEvents.resizeEvent(width, height);
    }
}
