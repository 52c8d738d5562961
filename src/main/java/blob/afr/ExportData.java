package blob.afr;

import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for a set of serialized view states.
 *
 * <p>Each {@link Entry} pairs a screen index with its state payload,
 * filled from the screen's {@code fillState()}.
 */
public final class ExportData {

    /** One screen's serialized state: its screen id and JSON payload. */
    public static final class Entry {
        /** Screen index. */
        @FieldInfo(label = "i")
        public int index;
        /** Screen-specific serialized state. */
        @FieldInfo(label = "p")
        public JsonObject payload;
    }

    /** Ordered list of state entries. */
    @FieldInfo(label = "a")
    public List<Entry> entries = new ArrayList<>();

}
