package blob.ek;

import blob.scale.BaseScale;
import blob.choice.TextChoice;

/**
 * Wraps a base scale so that the slider's 0..1 fraction covers only the sub-range low..high of the
 * base's own 0..1 fraction.
 */
public final class ScaledConverter extends BaseScale {
	private final BaseScale base;

	private final float low;
	private final float range;

	/*
	 * Creates a delegating converter for the specified delegate. If the
	 * delegate specified is null, or the range is 0 to 1, it returns the
	 * delegate itself.
	 */
	public static BaseScale create(BaseScale base, float low, float high) {
		// A 0..1 range would map every fraction onto itself, so the base is returned unwrapped
		// instead of adding a layer.
		if (base == null || low == 0 && high == 1) return base;
		// Reversed bounds are swapped, so range is never negative.
		return low > high ? new ScaledConverter(base, high, low) : new ScaledConverter(base, low, high);
	}

	/* Creates a new linear converter. */
	private ScaledConverter(BaseScale base, float low, float high) {
		super(base.step);
		this.base = base;
		this.low = low;
		// Stays zero when low equals high, which makes fromInner divide by zero.
		this.range = high - low;
		// Equal to base.step / range. For example, a base step of 0.1 over a range of 0.5 gives a
		// step of 0.2.
		this.step = (float)(1.0 / (1.0 / base.step * range));
	}

	@Override
	public final float snap(float fraction) {
		return base.snap(fraction);
	}

	/* Converts a value from 0.0 to 1.0 to an inner value. */
	private float toInner(float fraction) {
		// Example: with low 0.25 and range 0.5, a fraction of 0.5 maps to 0.5 and a fraction of 1
		// maps to 0.75.
		return fraction * range + low;
	}

	/* Converts an inner value into a value from 0.0 to 1.0. */
	private float fromInner(float fraction) {
		// Inverse of toInner, so the result falls outside 0..1 for inner values outside low..high.
		return (fraction - low) / range;
	}

	@Override
	public final float fractionToValue(float position) {
		return base.fractionToValue(toInner(position));
	}

	@Override
	public final float valueToFraction(float rawValue) {
		return fromInner(base.valueToFraction(rawValue));
	}

	@Override
	public final float valueToPosition(float value) {
		return fromInner(base.valueToPosition(value));
	}

	@Override
	public final float fractionToRaw(float position) {
		return base.fractionToRaw(toInner(position));
	}

	@Override
	public final String formatValue(float value) {
		return base.formatValue(toInner(value));
	}

	@Override
	public final String formatNumber(float number) {
		return base.formatNumber(toInner(number));
	}

	@Override
	public final String getUnit() {
		return base.getUnit();
	}

	@Override
	public final float getValue() {
		return base.getValue();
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
	public final int getDigits() {
		return base.getDigits();
	}
}
