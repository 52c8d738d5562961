/*
 * Stores a fixed16 level computed as log2(fraction × inputScale + inputOffset) × slope +
 * outputOffset, truncated toward zero, and valueToFraction inverts that formula. Position and
 * display instead follow a two-bucket curve, -60 to -36 and -36 to 0. For example, with inputScale
 * 1, inputOffset 1, slope 6 and outputOffset 0, fraction 1 gives log2(2) × 6 = 6.
 */
package blob.range;

import blob.buffer.FixedPoint;
import blob.ek.BucketedScale;
import blob.format.Formats;
import blob.scale.BaseScale;

public final class PiecewiseRange extends BaseScale {

	private final String name;
	private final float inputOffset, outputOffset, slope, inputScale;
	/**
	 * The curve's own text formatters return empty strings; this class formats from fractionToRaw
	 * instead.
	 */
	private final BucketedScale curve = new BucketedScale(new BucketedScale.Bucket[] { BucketedScale.Bucket.of(-60f, -36f, 24), BucketedScale.Bucket.of(-36f, 0f, 70) }, "") {
		@Override
		public final String formatValue(final float fraction) {
			return "";
		}

		@Override
		public final String formatNumber(final float fraction) {
			return "";
		}
	};


	public PiecewiseRange(final String name, final float inputOffset, final float outputOffset, final float slope, final float inputScale) {
		super(0.01f);
		this.name = name;
		this.inputScale = inputScale;
		this.inputOffset = inputOffset;
		this.outputOffset = outputOffset;
		this.slope = slope;
	}

	@Override
	public final float fractionToValue(final float fraction) {
		// The int cast drops the fractional part before encoding, so a round trip can land
		// slightly below the starting fraction.
		return FixedPoint.floatToFixed16((float) (int) (Math.log(fraction * inputScale + inputOffset) / Math.log(2d) * slope + outputOffset));
	}

	@Override
	public final float valueToFraction(final float value) {


		// For the example above, stored 6 gives (2^(6/6) - 1) / 1 = 1.
		return (float) (Math.pow(2, (FixedPoint.fixed16ToFloat((int) value) - outputOffset) / slope) - inputOffset) / inputScale;
	}

	@Override
	public final float valueToPosition(final float value) {
		return curve.valueToPosition(value);
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return curve.fractionToRaw(fraction);
	}

	@Override
	public final String getFormatPattern() {
		return " dB";
	}

	@Override
	public final String getUnit() {
		return name;
	}

	@Override
	public final String formatValue(final float fraction) {
		return formatNumber(fraction) + " dB";
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
	}
}
