/*
 * A knee setting with steps of 1/127, where position and raw value equal the fraction. Any nonzero
 * fraction displays as "soft" and zero as "hard", and the number display shows the fraction with
 * no decimals.
 */
package blob.range;

import blob.format.Formats;
import blob.scale.LabeledScale;

final class KneeRange extends LabeledScale {

	public KneeRange() {
		super(1f / 127f);
	}

	@Override
	public final float valueToPosition(final float value) {
		return value;
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return fraction;
	}

	@Override
	public final String formatValue(final float fraction) {
		return fraction != 0 ? "soft" : "hard";
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fraction, 0, false);
	}

	@Override
	public final String getUnit() {
		return "Knee";
	}
}
