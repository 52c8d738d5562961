/*
 * Wraps another BaseScale and forwards each method it overrides here, covering conversions,
 * formatting, choices, ticks, snapping and the current value, to that base. Subclasses can
 * override the non-final conversion and formatting methods to adjust values on top of the base.
 * The final methods always answer exactly as the base does. The step field is copied from the base
 * so callers reading step see the base's granularity.
 */
package blob.ek;

import blob.scale.BaseScale;
import blob.scale.Tick;
import blob.choice.TextChoice;

public class DelegatingConverter extends BaseScale {
	protected BaseScale base;

	public DelegatingConverter(BaseScale base) {
		// Reads base.step before this.base is assigned, so a null base throws a
		// NullPointerException here.
		super(base.step);
		this.base = base;
	}

	/* Sets the base converter. */
	public final void setBase(BaseScale base) {
		this.base = base;
		// Keeps step in sync after swapping bases; without it, step would still hold the previous
		// base's value.
		this.step = base.step;
	}

	/* Converts value to position. */
	@Override
	public float valueToPosition(float value) {
		return base.valueToPosition(value);
	}

	/* Converts position to raw value. */
	@Override
	public float fractionToRaw(float position) {
		return base.fractionToRaw(position);
	}

	@Override
	public String getUnit() {
		return base.getUnit();
	}

	@Override
	public String formatValue(float value) {
		return base.formatValue(value);
	}

	/* Formats the specified value. */
	@Override
	public String formatNumber(float value) {
		return base.formatNumber(value);
	}

	@Override
	public final int getDigits() {
		return base.getDigits();
	}

	@Override
	public final TextChoice[] getChoices() {
		return base.getChoices();
	}

	@Override
	public final TextChoice getChoice(int index) {
		return base.getChoice(index);
	}

	@Override
	public final String getFormatPattern() {
		return base.getFormatPattern();
	}

	@Override
	public Tick[] getTicks() {
		return base.getTicks();
	}

	@Override
	public final float snap(float fraction) {
		return base.snap(fraction);
	}

	@Override
	public final float getValue() {
		return base.getValue();
	}

	@Override
	public final float roundValue(float value) {
		return base.roundValue(value);
	}

	/* Maps the specified position (0..1) to a value. */
	@Override
	public float fractionToValue(float position) {
		return base.fractionToValue(position);
	}

	/* Maps the specified value to a position (0 .. 1.0). */
	@Override
	public float valueToFraction(float value) {
		return base.valueToFraction(value);
	}
}
