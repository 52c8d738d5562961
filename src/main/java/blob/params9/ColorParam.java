package blob.params9;

import blob.choice.TextChoice;
import blob.el.SeriesGroup;
import blob.mixer31.MixerColor;

/**
 * Colour scale over the mixer's colour list.
 */
public final class ColorParam extends SeriesGroup {

    public ColorParam(String unit, MixerColor[] values) {
        super(unit, values);
    }


    // Forces a fully opaque alpha channel
    @Override
    public final float valueToPosition(float value) {
        // Reads the value as an int colour, so a stored RGB with no alpha still matches the opaque
        // palette entries.
        return super.valueToPosition(((int)(value) | 0xFF000000));
    }

    // The palette entry of a stored RGB, matched with the same opaque alpha
    @Override
    public final TextChoice valueAt(int value) {
        return super.valueAt(value | 0xFF000000);
    }
}
