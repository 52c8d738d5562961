/*
 * Base for linear gain scales: subclasses supply valueToPosition and fractionToRaw, and GainBase
 * stores 64 units per raw unit and appends " dB" to the displayed number. GainRange builds the
 * linear map from a min and max. InvertedGainRange negates the stored value in both directions.
 */
package blob.gain2;

import blob.format.Formats;
import blob.scale.BaseScale;

public abstract class GainBase extends BaseScale {

	public GainBase(final float step) {
		super(step);
	}

	@Override
	public String getUnit() {
		return "Gain";
	}

	@Override
	public float valueToFraction(final float v) {
		return valueToPosition(v / 64f);
	}

	@Override
	public float fractionToValue(final float f) {
		// Rounds to a whole stored unit: on -15..15, fraction 0.6 gives raw 3, stored as 192.
		return Math.round(fractionToRaw(f) * 64f);
	}

	@Override
	public String formatValue(final float f) {
		return formatNumber(f) + " dB";
	}

	@Override
	public String formatNumber(final float f) {
		return Formats.formatDecimal(fractionToRaw(f), 1, true);
	}

	@Override
	public final String getFormatPattern() {
		return " dB";
	}

	public static class GainRange extends GainBase {
		private final float min;
		private final float span;
		private final int steps;
		private final String label;
		private final float initialValue;

		public GainRange(final float min, final float max, final float divisions, final String label, final int steps,
				final float initialValue) {
			// The step is divisions over span, so -15..15 by 0.5 gives 1/60. Equal min and max
			// make the span zero and the step infinite.
			super(1 / ((max - min) / divisions));
			this.span = max - min;
			this.min = min;
			this.steps = steps;
			this.label = label;
			this.initialValue = initialValue;
		}

		@Override
		public final String getUnit() {
			return label;
		}

		@Override
		public final float getValue() {
			// A fraction, not a raw value; the Trim range passes 10/26 so that it starts at raw 0.
			return initialValue;
		}

		@Override
		public final float valueToPosition(final float p) {
			return (p - min) / span;
		}

		@Override
		public final float fractionToRaw(final float f) {
			return f * span + min;
		}

		@Override
		public String formatNumber(final float f) {
			return Formats.formatDecimal(fractionToRaw(f), steps, true);
		}
	}

	/**
	 * Used where larger raw values mean more reduction, such as gate depth.
	 */
	public static class InvertedGainRange extends GainRange {

		public InvertedGainRange(final float min, final float max, final float divisions, final String label, final int steps) {
			super(min, max, divisions, label, steps, 0);
		}

		@Override
		public final float valueToFraction(final float v) {
			// Stored -640 is negated to raw 10 before the linear lookup.
			return valueToPosition(-(v / 64f));
		}

		@Override
		public final float fractionToValue(final float f) {
			// On 3..60, fraction 0.5 gives raw 31.5, stored as -2016.
			return Math.round(-(fractionToRaw(f) * 64));
		}
	}
}
