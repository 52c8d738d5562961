/*
 * Pan scale where a fraction of 0 to 1 is shown as -100 to +100 and stored as a whole number 0 to
 * 90. The centre fraction 0.5 is stored as 45 and shown as 0.
 */
package blob.gain2;

import blob.format.Formats;
import blob.scale.LabeledScale;

final class PanParam extends LabeledScale {
	public PanParam() {
		super(0.01f);
		this.digits = 4;
	}

	@Override
	public final float fractionToValue(final float f) {
		return Math.round(f * 90f);
	}

	@Override
	public final float valueToFraction(final float v) {
		// There is no offset, unlike fractionToRaw: stored 90 is fraction 1, which is raw +100.
		return v / 90f;
	}

	@Override
	public final float valueToPosition(final float position) {
		return (position + 100f) / 200f;
	}

	@Override
	public final float fractionToRaw(final float fraction) {
		return 200 * fraction - 100;
	}

	@Override
	public final String getUnit() {
		return "Pan";
	}

	@Override
	public final String formatValue(final float f) {
		return formatNumber(f);
	}

	@Override
	public final String formatNumber(final float f) {
		// Repeats the fractionToRaw formula inline, so a change to one needs the same change in
		// the other.
		return Formats.formatDecimal(200f * f - 100f, 0, true);
	}
}
