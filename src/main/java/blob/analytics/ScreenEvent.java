package blob.analytics;

import blob.nav3.Screen;
import blob.telemetry.AnalyticsEvent;

/**
 * Analytics event for a screen being shown: its id and class name.
 */
public final class ScreenEvent extends AnalyticsEvent {
    private ScreenEvent() {
        super("screen", "show");
    }

    public static ScreenEvent of(Screen<?, ?, ?> screen) {
        final ScreenEvent event = new ScreenEvent();
        if (screen != null) {
            event.put("id", String.valueOf(screen.screenId));
            event.put("name", screen.getClass().getSimpleName());
        }
        return event;
    }
}
