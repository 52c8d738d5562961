/*
 * Holds the packed colours that one slider state draws with. applyStyle fills them from a style
 * record's values and keeps that record for later lookups such as brightColor.
 */
package blob.slider;

import blob.color.Colors;
import blob.dnscache.RecordCache;

public final class SliderColors {
    public float tickBright;
    public float slotColor, color, knobColor;
    public RecordCache.Values style;

    public final void applyStyle(RecordCache.Values from) {
        style = from;
        slotColor = Colors.pack(from.getFirstItem("slot-color"));
        color = Colors.pack(from.getFirstItem("color"));
        knobColor = Colors.pack(from.getFirstItem("knob-color"));
        tickBright = Colors.pack(from.getFirstItem("tick-bright-color"));
    }
}
