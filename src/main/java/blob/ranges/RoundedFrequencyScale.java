/*
 * A FrequencyScale whose constructor takes the label first and passes the arguments on in the
 * parent's min, max, label order. Unlike the parent it does no halving or doubling: raw 440.6
 * simply becomes 441.
 */
package blob.ranges;

// rounds to whole values
public final class RoundedFrequencyScale extends FrequencyScale
{
	public RoundedFrequencyScale(String label, float min, float max)
	{
		super(min,max,label);
	}


	@Override
	public final float valueToFraction(float value)
	{
		return this.valueToPosition(Math.round(value));
	}


	@Override
	public final float fractionToValue(float fraction)
	{
		return Math.round(this.fractionToRaw(fraction));
	}
}
