/*
 * A depth scale from -40 to -20 whose stored fixed8 values are shifted by 40 on the way in and
 * out, and whose zero fraction shows "Off".
 */
package blob.range;

import blob.buffer.FixedPoint;

public class DepthRange extends IntRange {

	public DepthRange() {
		super(-40F, -20F, 0.1F, "", 0, "Depth", 0.5F);
	}

	@Override
	public String getUnit() {
		return "Depth";
	}

	@Override
	public final float valueToFraction(final float value) {
		// Subtracts 40 after decoding, and fractionToValue adds it back, so the two directions
		// agree.
		return valueToPosition(FixedPoint.fixed8ToFloat((int) value) - 40f);
	}

	@Override
	public final float fractionToValue(final float fraction) {
		return FixedPoint.floatToFixed8(fractionToRaw(fraction) + 40f);
	}

	@Override
	public final String formatNumber(final float fraction) {

		if (fraction == 0) {
			return "Off";
		}
		return super.formatNumber(fraction) + " dB";
	}
}
