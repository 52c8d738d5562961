/*
 * A labeled axis with interval 200 between the given bounds, shown either as elapsed time or as a
 * whole number.
 */
package blob.param3;

import blob.ek.LabeledAxis;
import blob.format.Formats;

public final class SecondsParam extends LabeledAxis {

	public SecondsParam(float min, float max, String label) {
		super(min, max, 200, label);
	}

	@Override
	public final String formatValue(float fraction) {
		return Formats.formatElapsed(fractionToRaw(fraction));
	}

	@Override
	public final String formatNumber(float fraction) {
		return Formats.formatDecimal(fractionToRaw(fraction), 0, false);
	}
}
