/*
 * Combines two bands into one Band. The first band supplies the curve, names, type, enabled state,
 * parameter models and response, and it receives every update. The second band only contributes to
 * processBand and attenuationFor: processBand sums the two bands' per-point outputs, and
 * attenuationFor averages their attenuations.
 */
package blob.equalizer3;

import blob.mixer34.ChangeListener;
import blob.mixer34.DataModelNode;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.eqcurve.FilterResponse;
import blob.model3.Model;

final class BlendedControl extends DataModelNode implements Band
{
	private final Band blended, blendSource;
	/**
	 * Holds the first band's output between calls. It is owned by this instance and reused while
	 * the result length stays the same.
	 */
	private float[] scratch;
	private final int size;

	BlendedControl(CurveBase controller1, CurveBase controller2, int index)
	{
		this.blended = controller1;
		this.blendSource = controller2;
		// The index given at construction is kept in size and returned unchanged by getIndex.
		this.size = index;
	}

	/**
	 * Registering a listener has no effect, so changes are not reported through this node.
	 */
	@Override
	public final void subscribe(ChangeListener listener, String event)
	{
	}

	@Override
	public final int getIndex()
	{
		return size;
	}

	@Override
	public final CurveFunction getCurve()
	{
		return blended.getCurve();
	}

	@Override
	public final boolean processBand(FilterResponse memory, float[] result, Band band, int points, boolean maximumResolution)
	{
		// The scratch buffer is sized from the result array and is reallocated whenever the result
		// length changes.
		if (scratch==null||scratch.length!=result.length)
			scratch=new float[result.length];
		// Each wrapped band is passed as its own band argument, so the band parameter of this
		// method is never forwarded.
		blended.processBand(memory, scratch, blended, points, maximumResolution);
		blendSource.processBand(memory, result, blendSource, points, maximumResolution);
		// scratch.length equals result.length because of the reallocation above, so every point is
		// summed. For example, 1.5 from the first band and -0.5 from the second give 1.0.
		for (int i=0; i<scratch.length; i++)
		{
			result[i]+=scratch[i];
		}
		Model<Boolean> model;
		// Only the first band's enabled model decides the return value, and a missing model counts
		// as enabled. The summed output is written even when false is returned.
		if ((model=blended.getEnabled())!=null&&!model.getValue())
		{
			return false;
		}
		return true;
	}

	@Override
	public final float attenuationFor(Scales memory, Band band, int points)
	{
		float rangeSize=blended.attenuationFor(memory, blended, points);
		// Computes the average of the two attenuations as a + (b - a) * 0.5. For example, -6 and
		// -2 give -6 + 4 * 0.5 = -4.
		return rangeSize+((blendSource.attenuationFor(memory, blendSource, points)-rangeSize)*0.5f);
	}

	@Override
	public final float responseFor(Scales memory, Band band, int points)
	{
		// Only the first band's response is used.
		return blended.responseFor(memory, blended, points);
	}

	@Override
	public final Model<Boolean> getEnabled()
	{
		return blended.getEnabled();
	}

	@Override
	public final Model<Float> getFreq()
	{
		return blended.getFreq();
	}

	@Override
	public final Model<Float> getGain()
	{
		return blended.getGain();
	}

	@Override
	public final Model<Float> getQ()
	{
		return blended.getQ();
	}

	@Override
	public final String getLongName()
	{
		return blended.getLongName();
	}

	@Override
	public final String getShortName()
	{
		return blended.getShortName();
	}

	@Override
	public final void update(Object data)
	{
		blended.update(data);
	}

	@Override
	public final void updateBand(Band controller, int type, Object data)
	{
		// The given controller is ignored, and the first band is passed as the target.
		blended.updateBand(blended, type, data);
	}

	@Override
	public final Model<Integer> getType()
	{
		return blended.getType();
	}
}
