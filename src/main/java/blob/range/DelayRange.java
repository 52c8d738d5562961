/*
 * Maps delay times, with stored values counted at 48 units per millisecond and the fraction
 * running from 0 to the full-scale milliseconds. For example, with the default 85 ms, fraction 1
 * stores 4080 and shows "85.0 ms".
 */
package blob.range;

import blob.format.Formats;
import blob.scale.BaseScale;

public final class DelayRange extends BaseScale {

	/**
	 * milliseconds per fader fraction
	 */
	private final float msPerUnit;


	public DelayRange() {
		this(85f);
	}

	public DelayRange(final float msFullScale) {
		// One step is a tenth of a millisecond: 1/(10 × 85) of the scale by default.
		super(1f / (10f * msFullScale));
		msPerUnit = msFullScale;
	}

	@Override
	public final float valueToFraction(final float value) {
		return value / 48f / msPerUnit;
	}

	@Override
	public final float fractionToValue(final float fraction) {
		return fraction * msPerUnit * 48f;
	}

	@Override
	public final float valueToPosition(final float value) {
		// Takes milliseconds, not stored units.
		return value / msPerUnit;
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return fraction * msPerUnit;
	}

	@Override
	public final String formatValue(final float fraction) {
		return formatNumber(fraction) + " ms";
	}

	@Override
	public final String formatNumber(final float fraction) {
		return Formats.formatDecimal(fraction * msPerUnit, 1, false);
	}

	@Override
	public final String getUnit() {
		return "Delay";
	}
}
