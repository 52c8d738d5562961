package blob.theme;

import blob.dnscache.RecordCache;

/**
 * The style sheet of the active theme as a session's views read it: style records looked up by
 * their class names.
 */
public final class Styles {
    public final RecordCache records;

    public Styles(RecordCache records) {
        this.records = records;
    }

    /** The values of the style record with these class names, e.g. "fader enabled". */
    public RecordCache.Values lookup(String names) {
        return records.lookup(names).values;
    }
}
