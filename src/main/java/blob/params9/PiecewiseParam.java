/*
 * A scale that maps a 0-to-1 position linearly through a list of breakpoints. Only points up to
 * the next-to-last are reached: with n points there are n - 2 equal segments, findSegment clamps
 * values into that range, and fractionToRaw clamps the segment index. At least three ascending
 * points are needed.
 */
package blob.params9;

import blob.format.Formats;
import blob.rhythm.MathUtil;
import blob.scale.LabeledScale;

public class PiecewiseParam extends LabeledScale {


    final float[] points;
    final String label;
    final int decimals;


    public PiecewiseParam(float[] points,
            String unit, int decimals, String suffix, float def) {
        super(.0001f);
        value = def;
        // The constructor's unit argument becomes the label used by formatValue, and suffix
        // becomes the inherited unit.
        this.label = unit;
        this.decimals = decimals;
        this.points = points;
        this.unit = suffix;
    }


    @Override
    public float valueToPosition(float v) {
        int i = findSegment(v);
        // Example with points 0, 10, 20, 99: value 15 is in segment 2, so (5 / 10 + 1) × 0.5 =
        // 0.75, and fractionToRaw(0.75) gives 10 + 0.5 × 10 = 15.
        return ((v - points[i - 1]) / (points[i] - points[i - 1]) + i - 1f)
                * (1f / (points.length - 1 - 1));
    }


    // Index of the first point at or above the clamped value
    final int findSegment(float v) {
        int i = 1;
        float l = Math.max(points[0], Math.min(points[(points.length
                - 1) - 1], v));
        while (l > points[i]) {
            i++;
        }
        return i;
    }


    @Override
    public float fractionToRaw(float f) {
        float a;
        float frac;
        int i;
        frac = (float)((a = f * (((points.length)) - 1 - 1))
                - Math.floor(a));
        i = Math.min(((points.length)) - 1 - 1,
                Math.max(0, (int)a));
        return points[i] + frac
                * (points[i + 1] - points[i]);
    }


    @Override
    public final String formatValue(float f) {
        return formatWithUnit(f, label);
    }


    @Override
    public final String formatNumber(float f) {
        return Formats.formatDecimal(MathUtil.roundToStep(
                fractionToRaw(f), step), decimals, false);
    }


    @Override
    public final String getFormatPattern() {
        return label;
    }
}
