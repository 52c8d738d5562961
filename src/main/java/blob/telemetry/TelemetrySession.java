package blob.telemetry;

import blob.analytics.EventLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The events tracked since the session was last cleared, kept in memory.
 */
public class TelemetrySession implements EventLogger
{
    /** Oldest events are dropped beyond this count. */
    private static final int MAX_EVENTS = 500;
    private final List<AnalyticsEvent> events = new ArrayList<>();

    public synchronized void add(AnalyticsEvent event)
    {
        if (events.size() >= MAX_EVENTS)
            events.remove(0);
        events.add(event);
    }

    /**
     * One line per category and action, with how often it was tracked, in first-seen order.
     */
    public synchronized String summarize()
    {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (AnalyticsEvent e : events)
            counts.merge(e.category + "/" + e.action, 1, Integer::sum);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : counts.entrySet())
            sb.append(e.getKey()).append(" x").append(e.getValue()).append('\n');
        return sb.toString();
    }

    public synchronized void clear()
    {
        events.clear();
    }

    /** Kept as an "app/log" event with the parts joined by spaces. */
    @Override
    public void log(String... parts)
    {
        add(new AnalyticsEvent("app", "log").put("text", String.join(" ", parts)));
    }

    @Override
    public void log(AnalyticsEvent event)
    {
        add(event);
    }

    /** The events stay in memory for crash snapshots, so there is nothing to hand on. */
    @Override
    public void flush()
    {
    }
}
