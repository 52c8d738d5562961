/*
 * Holds the packed colors a knob style supplies, read from the slot-color, color, border-color and
 * knob-color entries.
 */
package blob.aec;

import blob.dnscache.RecordCache;
import blob.graphics.Color2;
import blob.color.Colors;

public final class KnobColors {
    public float primaryColor;
    public float secondaryColor;
    public float slotColor;
    public float fillColor;
    public float borderColor;

    public final void loadFromStyle(final RecordCache.Values values) {
        this.slotColor = Colors.pack(values.getFirstItem("slot-color"));
        this.fillColor = Colors.pack(values.getFirstItem("color"));
        this.borderColor = Colors.pack(values.getFirstItem("border-color"));
        final Color2[] items;
        // An empty knob-color list keeps both previous colors; one entry sets both, two set them
        // separately.
        if ((items = values.getItems("knob-color")).length != 0) {
            this.primaryColor = Colors.pack(items[0]);
            this.secondaryColor = this.primaryColor;
            if (items.length > 1) {
                this.secondaryColor = Colors.pack(items[1]);
            }
        }
    }
}
