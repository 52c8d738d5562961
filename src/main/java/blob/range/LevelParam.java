package blob.range;

import blob.format.Formats;
import blob.scale.Tick;

/**
 * Fader level in dB whose travel follows a piecewise taper rather than the linear base mapping.
 */
public final class LevelParam extends DbRange {

	/**
	 * Shared by all instances and built only on the first construction.
	 */
	private static Tick[] ticks;

	public LevelParam() {
		super("Level", -100.0F, 10.0F, 1.0F, 1);
		// Replaces the 1.0 step given to the base constructor.
		this.step = 0.004F;
		if (ticks == null) {
			ticks = Tick.createTicksForRange(this);
		}

	}

	@Override
	public final float getValue() {
		// Always reports 0 dB, whatever the fader position.
		return 0.0F;
	}

	@Override
	public final Tick[] getTicks() {
		return ticks;
	}

	// Piecewise-linear fader taper: each dB segment maps to its own slice of the travel.
	@Override
	public final float valueToFraction(float value) {
		// Segments meet at -60, -30 and -10 dB, at fractions 0.0625, 0.25 and 0.5. For example,
		// -20 dB maps to 0.25 + 10/80 = 0.375.
		if (value < -60.0F) {
			return (value + 90.0F) / 480.0F;
		} else if (value < -30.0F) {
			return 0.0625F + (value + 60.0F) / 160.0F;
		} else if (value < -10.0F) {
			return 0.25F + (value + 30.0F) / 80.0F;
		} else {
			return 0.5F + (value + 10.0F) / 40.0F;
		}
	}

	@Override
	public final float fractionToValue(float fraction) {
		// Inverse of valueToFraction. Fraction 0 gives -90 dB and 1 gives +10 dB.
		if (fraction < 0.0625F) {
			return -90.0F + fraction * 480.0F;
		} else if (fraction < 0.25F) {
			return -60.0F + (fraction - 0.0625F) * 160.0F;
		} else if (fraction < 0.5F) {
			return -30.0F + (fraction - 0.25F) * 80.0F;
		} else {
			return -10.0F + (fraction - 0.5F) * 40.0F;
		}
	}

	// The level is the shown dB itself, so the unit conversions (the OSC/REST "val", the ticks, a
	// fader's nudge) follow the same taper.
	@Override
	public final float valueToPosition(float value) {
		return this.valueToFraction(value);
	}

	@Override
	public final float fractionToRaw(float fraction) {
		return this.fractionToValue(fraction);
	}

	@Override
	public final String formatValue(float fraction) {
		return this.formatNumber(fraction);
	}

	@Override
	public final String formatNumber(float fraction) {
		// Exactly 0 shows as minus infinity rather than -90.
		return fraction == 0.0F ? "-\u221e" : Formats.formatDecimal(this.fractionToValue(fraction), 1, true);
	}

}
