/*
 * A whole-dB gain scale, 5 to 60 by default, which can shift its displayed number down by an
 * offset while switched on.
 */
package blob.range;

import blob.en.Switchable;
import blob.format.Formats;

public class GainRange extends DbRange implements Switchable {

	public boolean enabled = false;
	private final float offset;

	public GainRange() {
		this(5f, 60f, 20f);
	}

	public GainRange(final float minDb, final float maxDb, final float offset) {
		super("dGain", minDb, maxDb, 1f, 0);
		this.offset = offset;
	}

	@Override
	public final float getValue() {
		// Always 0, in place of DbRange's default fraction.
		return 0;
	}

	@Override
	public final float valueToFraction(final float value) {
		// A stored 0 is the floor (DbRange), which for a gain is the bottom of its range, not -90 dB.
		return value == 0f ? 0f : super.valueToFraction(value);
	}

	@Override
	public final String formatNumber(final float fraction) {
		// For example, with the defaults and enabled, fraction 0.5 gives 32.5 - 20 = 12.5, which
		// rounds to 13.
		float raw = fractionToRaw(fraction);
		if (enabled) {
			raw -= offset;
		}
		return Formats.formatDecimal(Math.round(raw), 0, true);
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}
}
