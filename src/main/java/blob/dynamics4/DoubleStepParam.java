package blob.dynamics4;

import blob.ek.NumericScale;
import blob.buffer.FixedPoint;

public class DoubleStepParam extends NumericScale {

    public DoubleStepParam(float min, float max, float inc, String unit) {
        super(min, max, inc, unit, 1);
    }

    // The stored value counts half steps.
    @Override
    public float fractionToValue(float f) {
        // Raw values are doubled and rounded before conversion so half steps survive; raw 1.5
        // stores as 3 in fixed 16.
        return FixedPoint.floatToFixed16(Math.round(2 * fractionToRaw(f)));
    }

    @Override
    public float valueToFraction(float f) {
        // Reverses fractionToValue: decode fixed 16, then halve to get the raw value.
        return valueToPosition(FixedPoint.fixed16ToFloat((int) f) / 2);
    }
}
