/*
 * A scale defined by two parallel tables, positions and the values at them, interpolated linearly
 * inside each segment. Both conversions scan segments from the start and use the first one that
 * contains the input, so values need not be monotonic, and any input outside every segment gives
 * 0. Output is shown with one decimal place followed by the text given at construction.
 */
package blob.params9;

import blob.format.Formats;
import blob.rhythm.MathUtil;
import blob.scale.LabeledScale;

public final class TableParam extends LabeledScale {

    public TableParam(float[] positions, float[] values,
            String textValue, String unit, float defaultPosition) {
        super(.0001f);
        value = defaultPosition;
        unitText = textValue;
        decimals = 1;
        this.positions = positions;
        this.values = values;
        this.unit = unit;
    }
    private final float[] positions;
    private final float[] values;
    private final String unitText;
    private final int decimals;


    // Values may be ascending or descending within a segment
    @Override
    public final float valueToPosition(float fraction) {
        float a, b, start1;
        int n = 0;
        while (n < positions.length - 1) {
            a = this.values[n];
            b = this.values[n + 1];
            // Example: with positions 0, 0.5, 1 and values 10, 0, 10, value 5 first matches
            // segment 0 and gives 0.25, never the 0.75 of the second segment. fractionToRaw(0.25)
            // returns 5.
            if ((fraction <= a && fraction >= b)
                    || (fraction >= a && fraction <= b)) {
                start1 = positions[n];
                return (start1 + (fraction - a) / (b - a)
                        * (positions[n + 1] - start1));
            }
            n++;
        }
        return 0;
    }


    @Override
    public final float fractionToRaw(float position) {
        int n = 0;
        while (n < positions.length - 1) {
            // A position on a shared boundary belongs to the earlier segment; both segments give
            // the same value there.
            if (position >= positions[n] && position
                    <= positions[n + 1]) {
                return (values[n] + ((position
                        - positions[n]) / (positions[n
                        + 1] - positions[n])) * (values[n
                        + 1] - values[n]));
            }
            n++;
        }
        return 0;
    }


    @Override
    public final String formatValue(float fraction) {
        return formatNumber(fraction) + this.unitText;
    }


    @Override
    public final String formatNumber(float position) {
        return Formats.formatDecimal(MathUtil.roundToStep(fractionToRaw(
                position), step), decimals,
                false);
    }


    @Override
    public final String getFormatPattern() {
        return unitText;
    }
}
