/*
 * Linear threshold scale from -15 to 15 whose stored values count quarter steps: valueToFraction
 * multiplies by 0.25 and fractionToValue divides by it, each against range, so one undoes the
 * other. Display goes through fractionToRaw, one decimal, plus " dB".
 */
package blob.dynamics4;

import blob.ek.LinearScale;
import blob.format.Formats;

final class ThresholdParam extends LinearScale {

    public ThresholdParam() {
        super(-15f, 15f, 0.25f);
        this.unit = "Thr";
    }

    @Override
    public final float valueToFraction(float f) {
        return (f * 0.25f) / range;
    }

    @Override
    public final float fractionToValue(float f) {
        return (f * range) / 0.25f;
    }

    @Override
    public final String formatValue(float f) {
        return formatNumber(f) + " dB";
    }

    @Override
    public final String formatNumber(float f) {
        return Formats.formatDecimal(fractionToRaw(f), 1, false);
    }
}
