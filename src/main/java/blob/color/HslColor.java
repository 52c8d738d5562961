/*
 * Converts between Color2 and a hue, saturation and value triple, where value is the largest
 * channel and fromColor fills all three as fractions in 0..1. fromColor ignores alpha and toColor
 * builds an opaque colour, so alpha does not survive a round trip.
 */
package blob.color;

public final class HslColor {
    public float hue;
    public float saturation;
    public float value;

    private HslColor(float hue, float saturation, float value) {
        this.hue = hue;
        this.saturation = saturation;
        this.value = value;
    }

    public static HslColor fromColor(Color2 color) {
        float hue, saturation, value, min, luminance, deltaMax, red, green, blue;

        red = color.redFraction();
        green = color.greenFraction();
        blue = color.blueFraction();

        min = Math.min(red, Math.min(green, blue));
        // The largest channel becomes value, and saturation is the spread between largest and
        // smallest divided by it.
        luminance = Math.max(red, Math.max(green, blue));
        value = luminance;

        deltaMax = luminance - min;
        if (luminance != 0) {// If Max is 0, then so are Min, and Value
            saturation = deltaMax / luminance;
            if (deltaMax == 0) {// If all the values are the same Hue will divide by 0.
                hue = 0;
            } else if (red == luminance) {
                // Each branch places hue in the sector of the largest channel, offset 0, 2 or 4
                // before the scale by 60; magenta (255,0,255) lands here with -1, giving -60, then
                // 300, stored as about 0.833.
                hue = (green - blue) / deltaMax;
            } else if (green == luminance) {
                hue = 2 + (blue - red) / deltaMax;
            } else {
                hue = 4 + (red - green) / deltaMax;
            }
            hue *= 60;// Scale. Later we want to Hue between 0 and 1.
            if (hue < 0) {
                hue += 360;// Hue may come out negative; we don't want negative Hues.
            }
            return new HslColor(hue / 360, saturation, value);
        }
        return new HslColor(0, 0, 0);
    }

    /**
     * Splits hue into one of six sextants and the fraction within it, then gives each channel
     * value, v1, v2 or v3; hue 0.5 with saturation and value 1 gives slice 3, fraction 0, so (0,
     * 255, 255).
     */
    public final Color2 toColor() {
        double valf, isat, v1, v2, v3, fract;
        int slice;
        double r, g, b;
        r = g = b = 0d;

        slice = (int) Math.floor(hue * 6);
        fract = hue * 6 - slice;

        valf = value;
        isat = saturation;

        v1 = value * (1 - saturation);
        v2 = valf * (1 - (isat * fract));
        v3 = valf * (1 - (isat * (1 - fract)));

        // A hue of exactly 1 gives slice 6, which the modulo folds back to 0, the same colour as
        // hue 0.
        switch (slice % 6) {
            case 0 -> {
                r = valf;
                g = v3;
                b = v1;
            }
            case 1 -> {
                r = v2;
                g = valf;
                b = v1;
            }
            case 2 -> {
                r = v1;
                g = valf;
                b = v3;
            }
            case 3 -> {
                r = v1;
                g = v2;
                b = valf;
            }
            case 4 -> {
                r = v3;
                g = v1;
                b = valf;
            }
            case 5 -> {
                r = valf;
                g = v1;
                b = v2;
            }
        }
        return Color2.ofRgb((int) Math.round(r * 255), (int) Math.round(g * 255), (int) Math.round(b * 255));
    }
}
