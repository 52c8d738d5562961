/*
 * Holds a knob's speed ratio, stored as an index into a fixed table, and three action codes for
 * click, double click and long click. Option lists map picker labels to those stored integers.
 */
package blob.settings;

import blob.choice.Holder;
import blob.devson.annotation.FieldInfo;

public final class KnobSettings {

    /**
     * Thirteen ratios from 1.4 down to 0.2 in steps of 0.1; index 4 is 1.0, the default.
     */
    public static final float[] RATIOS = {
            1.4f,
            1.3f,
            1.2f,
            1.1f,
            1.0f,
            0.9f,
            0.8f,
            0.7f,
            0.6f,
            0.5f,
            0.4f,
            0.3f,
            0.2f
    };
    @FieldInfo(label = "knobRatios")
    public int ratioIndex = 4;
    @FieldInfo(label = "knobClick")
    @KnobFlag
    public int clickAction = 0;
    @FieldInfo(label = "knobDoubleClick")
    @KnobFlag
    public int doubleClickAction = 1;
    @FieldInfo(label = "knobLongClick")
    @KnobFlag
    public int longClickAction = 1;

    public KnobSettings() {
    }

    public KnobSettings(int click, int dbl, int lng) {
        clickAction = click;
        doubleClickAction = dbl;
        longClickAction = lng;
    }

    public final float getRatio() {
        // Out-of-range indexes such as -1 or 13 fall back to 1.0 instead of throwing.
        if (ratioIndex < 0 || ratioIndex >= KnobSettings.RATIOS.length)
            return KnobSettings.RATIOS[4];
        return KnobSettings.RATIOS[ratioIndex];
    }

    public static Holder<String>[] actionOptions() {
        // Codes match the action fields; the defaults give click None and both other gestures Open
        // popup.
        return new Holder[]{
                Holder.of("None", 0),
                Holder.of("Open popup", 1),
                Holder.of("Reset value", 2)
        };
    }

    public static Holder<String>[] ratioOptions() {
        Holder[] ds = new Holder[KnobSettings.RATIOS.length];
        for (int i = 0; i < ds.length; ++i)
            ds[i] = Holder.of(String.valueOf(KnobSettings.RATIOS[i]), i);
        return ds;
    }

    public @interface KnobFlag {
    }
}
