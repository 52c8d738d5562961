/*
 * A labeled frequency axis, 20 to 20000 with interval 500 by default, formatted as a frequency or
 * as a number with one decimal.
 */
package blob.param3;

import blob.ek.LabeledAxis;
import blob.format.Formats;

public final class FrequencyParam extends LabeledAxis {

	public FrequencyParam(String label) {
		this(20, 20000, 500, label);
	}

	public FrequencyParam(float min, float max, float interval, String label) {
		super(min, max, interval, label);
	}

	@Override
	public final String formatValue(float fraction) {
		return Formats.formatFrequency(fractionToRaw(fraction));
	}

	@Override
	public final String formatNumber(float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 1, false);
	}

	@Override
	public final float snap(float prePos) {
		// The position comes back unchanged, so this axis never snaps.
		return prePos;
	}
}
