package blob.layout;

import blob.devson.annotation.FieldInfo;

/**
 * Saved place of one mix slot in the bus list: its slot index and whether it is shown.
 */
public final class BusEntry {
    @FieldInfo(label = "index")
    public int index;
    @FieldInfo(label = "visible")
    public boolean visible = true;
}
