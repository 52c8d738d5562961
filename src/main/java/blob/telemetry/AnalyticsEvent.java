package blob.telemetry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: a category, an action and string-valued properties.
 */
public class AnalyticsEvent
{
    public final String category;
    public final String action;
    public final Map<String, String> params = new LinkedHashMap<>();

    public AnalyticsEvent(String category, String action)
    {
        this.category = category;
        this.action = action;
    }

    public AnalyticsEvent put(String key, String value)
    {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString()
    {
        return params.isEmpty() ? category + "/" + action : category + "/" + action + params;
    }
}
