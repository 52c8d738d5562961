/*
 * Splits a source key into a group and an index when its name model changes. Holders are tried in
 * order and the first match sets the group; the index is then parsed from the whole key.
 */
package blob.routing13;

import blob.choice.Holder;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.util.StringUtils;

/**
 * Routing model that takes a key and splits it
 * into its prefix group and its index
 */
public final class ParamRouter implements DataListener
{
    private final Model<Integer> indexSink, routeSink;
    private final Holder<String>[] prefixes;

    public ParamRouter(Model<Integer> indexSink,
                       Model<Integer> routeSink,
                       Holder<String>[] prefixes)
    {
        this.indexSink = indexSink;
        this.routeSink = routeSink;
        this.prefixes = prefixes;
    }

    private void routeKey(String key, Object src)
    {
        // Only changes with a null origin are routed; PrefixedKeyNotifier handles the non-null
        // ones.
        if (src != null) return;

        for (Holder<String> h : prefixes) {
            // An empty prefix matches only an empty key, which sets that holder's group and index
            // 0 and skips parsing.
            if (h.get().isEmpty()) {
                if (key.equals(h.get())) {
                    routeSink.setValue(h.index, null);
                    indexSink.setValue(0, null);
                    return;
                }
            } else if (key.startsWith(h.get())) {
                // A key matching no prefix leaves the group unchanged but still sets the index.
                routeSink.setValue(h.index, null);
                break;
            }
        }
        // parseLeadingInt gets the full key, prefix included.
        int idx = StringUtils.parseLeadingInt(key);
        indexSink.setValue(idx, null);
    }

    @Override
    public final void dataChanged(Object source, Object value)
    {
        // The first argument is the new key and the second the origin.
        routeKey((String) source, value);
    }
}
