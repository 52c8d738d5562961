/*
 * Wraps two scales and forwards each overridden call to the current one, the first until
 * select(true) picks the second and select(false) returns to the first. A switch takes effect on
 * the next call, so results obtained before it come from the previous scale.
 */
package blob.ek;

import blob.scale.BaseScale;
import blob.scale.Scale;
import blob.choice.TextChoice;

public final class ScaleSwitch extends BaseScale {

	private final Scale first;
	private final Scale second;
	/**
	 * Always either first or second; starts as first.
	 */
	private Scale current;

	public ScaleSwitch(final BaseScale first, final BaseScale second) {
		// The 0 passed here is not what getValue reports; that comes from the current scale.
		super(0f);
		this.first = first;
		this.second = second;
		this.current = first;
	}
	
	public final void select(boolean secondary) {
		if (secondary) current = second; else current = first;
	}

	@Override
	public final float snap(final float value) {
		return current.snap(value);
	}

	@Override
	public final TextChoice getChoice(final int choice) {
		return current.getChoice(choice);
	}

	@Override
	public final TextChoice[] getChoices() {
		return current.getChoices();
	}

	@Override
	public final String getFormatPattern() {
		return current.getFormatPattern();
	}

	@Override
	public final String getUnit() {
		return current.getUnit();
	}

	@Override
	public final float getValue() {
		return current.getValue();
	}

	@Override
	public final float fractionToValue(float val) {
		return current.fractionToValue(val);
	}

	@Override
	public final float valueToFraction(float val) {
		return current.valueToFraction(val);
	}

	@Override
	public final float valueToPosition(float value) {
		return current.valueToPosition(value);
	}

	@Override
	public final float fractionToRaw(float value) {
		return current.fractionToRaw(value);
	}

	@Override
	public final String formatValue(float value) {
		return current.formatValue(value);
	}

	@Override
	public final String formatNumber(float value) {
		return current.formatNumber(value);
	}

}
