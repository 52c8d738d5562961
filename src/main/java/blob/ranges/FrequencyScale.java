/*
 * A frequency scale with its own label and a min and max range. It converts between value and
 * position with rounding at a factor of two.
 */
package blob.ranges;

import blob.gain2.FreqParam;

public class FrequencyScale extends FreqParam
{
	/**
	 * The range will be set to 20-20k
	 */
	public FrequencyScale() {this(20,20000, "Freq"); }


	public FrequencyScale(float min, float max, String label)
	{
		super(0.01f,min,max);
		this.label = label;
	}


	@Override
	public final String getLabel()
	{
		return this.label;
	}


	/**
	 * The value is halved and rounded before positioning, and on the way out the raw figure is
	 * doubled and rounded. For example, raw 10.3 gives 21, so results are always whole numbers.
	 */
	@Override public float valueToFraction(float value) {
		return this.valueToPosition(Math.round(value/2));
	}
	@Override public float fractionToValue(float fraction) {
		return Math.round(this.fractionToRaw(fraction) * 2f);
	}


	private final String label;
}
