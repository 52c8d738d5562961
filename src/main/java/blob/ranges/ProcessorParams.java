/*
 * Supplies every parameter scale for a channel's processing modules to the DynamicsProcessor base.
 * The constructor runs after the base one and adds named scales to the inherited scalesByName map,
 * covering highcut, three limiter scales and two de-esser scales. It also fills the public
 * mixParam. Each create override returns a new scale, except the low, high, lowcut and highcut
 * frequencies, which all return the same inherited freqScale instance.
 */
package blob.ranges;

import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.format.Formats;
import blob.gain2.DynamicsProcessor;
import blob.gain2.GainBase.GainRange;
import blob.gain2.GainBase.InvertedGainRange;
import blob.gain2.QParam;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.busmixer.SceneBase;

public final class ProcessorParams extends DynamicsProcessor
{
	public ProcessorParams(SceneBase host)
	{
		super(host);

		// Uses a narrower 1000 to 20000 range than the default 20 to 20000 FrequencyScale.
		scalesByName.put("hicut", new FrequencyScale(1000,20000,"Highcut"));
		mixParam = new LinearAxis(0f, 99.0f,1.0f, " %", 0,"Mix", 1.0f) ;


		scalesByName.put("limitThr", new GainRange(-40f, 18.0f, 0.5f, "Thr",1, 1.0f));
		// The raw figure is labelled "us" and is divided by 1000 before formatting, so raw 98575
		// is passed to formatElapsed as 98.575. The release scale below does the same.
		scalesByName.put("limitAtt", new LabeledAxis(10f, 98575f,300.0f,"us",0, "Attack", 0.5f) {
			@Override
			public String formatValue(float fraction) {
				return Formats.formatElapsed(fractionToRaw(fraction) / 1000);
			}});

		scalesByName.put("limitRel", new LabeledAxis(5461f, 957171f,300.0f,"us",0, "Release", 0.5f) {
			@Override
			public String formatValue(float fraction) {
				return Formats.formatElapsed(fractionToRaw(fraction) / 1000);
			}});



		scalesByName.put("deEssRange", new InvertedGainRange(0f, 18f, 0.5f, "Depth",1));
		// The sensitivity reuses a gain range from 0 to 100 in steps of 5, but it displays as a
		// number with a " %" suffix.
		scalesByName.put("deEssSens", new GainRange(0f, 100f, 5.0f, "Sens", 0, 0.0f) {
			@Override
			public String formatValue(float fraction) {
				return formatNumber(fraction) + " %";
			}});
	}


	@Override
	public final LabeledScale createPan()
	{
		// Pan runs from -30 to 30 in whole steps, with digits set to 4 after construction.
		LinearAxis pan = new LinearAxis(-30.0f, 30.0f,1.0f, "", "Pan", 0.5f);
		pan.digits = 4;
		return pan;
	}


	@Override
	public final BaseScale createTrim()
	{
		return new GainRange(-36f, 18.0f,0.5f, "Trim",1, 2f/3f);
	}


	@Override
	public final BaseScale createDelayTime()
	{
		return new DelayTimeScale();
	}


	@Override
	public final BaseScale createDelayRange()
	{
		return new DelayRangeScale();
	}


	@Override
	public final BaseScale createLowCutFreq()
	{
		return new FrequencyScale(20f,600f, "Lowcut");
	}


	/**
	 * These four frequency getters return the inherited freqScale rather than a new object, so
	 * they share a single instance.
	 */
	@Override
	public final BaseScale createLowFreq()
	{
		return freqScale;
	}


	@Override
	public final BaseScale createHighFreq()
	{
		return freqScale;
	}


	@Override
	public final BaseScale createFreqScale() { return new FrequencyScale(); }
	@Override
	public final BaseScale createGateThreshold() { return new GainRange(-40f,18f,0.5f, "Thr",1,1); }
	@Override
	public final BaseScale createCompGain() { return new GainRange(-20,20,1, "Gain",0, 0.5f); }
	@Override
	public final BaseScale createCompRelease() { return new SlowReleaseCurve(); }
	@Override
	public final BaseScale createHighcut() { return freqScale; }
	@Override
	public final BaseScale createLowcut() { return freqScale; }
	@Override
	public final BaseScale createCompThreshold() { return new GainRange(-40f, 16.0f,0.5f, "Thr",1, 1f); }
	@Override
	public final BaseScale createGateRange() { return new InvertedGainRange(0f, 60f,0.5f, "Depth",1); }
	@Override
	public final BaseScale createGateAttack() { return new AttackCurve(); }
	@Override
	public final BaseScale createGateHold() { return new HoldCurve(); }
	@Override
	public final BaseScale createGateRelease() { return new FastReleaseCurve(); }
	@Override
	public final BaseScale createEqGain() { return new GainRange(-18f, 18.0f,0.5f, "Gain",1, 0.5f); }
	@Override
	public final BaseScale createQValue() {
		return new QParam(QParam.longQValues);
	}



	/**
	 * Set once in the constructor to a linear 0 to 99 percent scale with a step of 1.
	 */
	public final BaseScale mixParam;
}
