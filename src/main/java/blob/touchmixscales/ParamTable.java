/*
 * Supplies the scales for this mixer's parameter views. The constructor registers extra scales
 * under short keys in scalesByName, and each create method returns the scale for one kind of
 * parameter, or null. Most scales are NumericScale or LogNamedScale, built from bounds, a unit
 * string and a label; the level scale is LevelCurve and the attack under "lAt" is AttackParam.
 */
package blob.touchmixscales;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.FilterFactory;
import blob.sends.SendPoint;
import blob.ek.ChartScales;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.ep.DecibelRanges;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.touchmix.MixEngine;

public final class ParamTable extends ChartScales
{
	public ParamTable(MixEngine e)
	{
		super(e);
		NumericScale pan = new NumericScale(-100, 100, 1, " %", 0, "Pan", 0.5f);
		// Same range as createPan, but with digits set to 16 instead of 4.
		pan.digits = 16;
		scalesByName.put("w", pan);
		scalesByName.put("hc", new LogNamedScale(1000, 20000, 200, " Hz", 0, "Freq", 1f));
		
		// The low and high band choices share their first filter, FilterFactory.createFilter(0,
		// 4), and differ in the second.
		scalesByName.put("lbc", 
			new ChoiceScale("Type", 
					new TextChoice [] {
					FilterFactory.createFilter(0, 4),
					FilterFactory.createFilter(4, 2)}));
			
		scalesByName.put("hbc", 
			new ChoiceScale("Type", 
					new TextChoice [] {
					FilterFactory.createFilter(0, 4),
					FilterFactory.createFilter(5, 3)}));
		
		// Forward mapping divides by 4, so 2 lands at 0.5; the reverse mapping always returns 0
		// and every text method returns an empty string.
		scalesByName.put("rbt", new BaseScale(0) {
			@Override
			public final float valueToPosition(float value)
			{
				return value/4f;
			}

			@Override
			public final float fractionToRaw(float fraction)
			{
				return 0;
			}

			@Override
			public final String getUnit()
			{
				return "";
			}

			@Override
			public final String formatValue(float value)
			{
				return "";
			}

			@Override
			public final String formatNumber(float value)
			{
				return "";
			}
		});
		
		// Four tap choices with second arguments 0 to 3; the third is built with an explicit "Pre
		// Dyn" label, the others through SendPoint.of.
		scalesByName.put("tap", 
			new ChoiceScale("Tap", new SendPoint []{
					SendPoint.of(4, 0), 
					SendPoint.of(5, 1), 
					new SendPoint("Pre Dyn", 3, 2),
					SendPoint.of(0, 3)}));
		
		// Two modes: Comp with values 0 and 0, Limit with values 1 and 1.
		scalesByName.put("dlm", new ChoiceScale("Mode", new TextChoice []{
				new TextChoice("Comp", 0, 0), new TextChoice("Limit", 1, 1)}));
		
		// Appends ":1" to the base text, so "4" becomes "4:1"; same pattern as createCompRatio,
		// but with bounds 5 and 100.
		scalesByName.put("lRa", new LogNamedScale(5, 100, 50, "", 1, "Ratio", 0.5f) {
			@Override
			public final String formatValue(float value)
			{
				return super.formatValue(value)+":1";
			}
		});
		
		scalesByName.put("lAt", new AttackParam(" ms", "Attack"));
	}
	
	@Override
	public final DecibelRanges createSpec()
	{
		// The first bound is the model's default level and the second is fixed at -40.
		float low = scaleOwner.model.defaultLevel();
		float high = -40;
		return new DecibelRanges(low, high);
	}
	
	@Override
	public final BaseScale createGain()
	{
		// Null here, as in several other create methods below.
		return null;
	}
	
	@Override
	public final BaseScale createWideGain()
	{
		return null;
	}
	
	@Override
	public final BaseScale createDelayTime()
	{
		return new NumericScale(0, 100, 1/100f, " ms", 2, "Delay");
	}
	
	@Override
	public final BaseScale createLongDelayScale()
	{
		return null;
	}
	
	@Override
	public final BaseScale createSpareScale()
	{
		return null;
	}
	
	@Override
	public final LabeledScale createPan()
	{
		NumericScale s = new NumericScale(-100, 100, 1, " %", 0, "Pan", 0.5f);
		// Four digits here, against 16 for the "w" pan scale.
		s.digits = 4;
		return s;
	}
	
	@Override
	public final BaseScale createGateThreshold()
	{
		// Same arguments as createCompThreshold.
		return new NumericScale(-60, 0, 1/20f, " dB", 2, "Thr", 1f);
	}
	
	@Override
	public final BaseScale createGateRange()
	{
		return new NumericScale(0, 100, 1/10f, " dB", 1, "Range", 0.5f);
	}
	
	@Override
	public final BaseScale createGateAttack()
	{
		// Starts at 0.5 ms, while the compressor attack starts at 0.55 ms.
		return new LogNamedScale(0.5f, 50, 100, " ms", 1, "Attack", 0.5f);
	}
	
	@Override
	public final BaseScale createGateHold()
	{
		return null;
	}
	
	@Override
	public final BaseScale createGateRelease()
	{
		return new LogNamedScale(10, 2000, 100, " ms", 1, "Release", 0.5f);
	}
	
	@Override
	public final NumericScale createCompMix()
	{
		return null;
	}

	@Override
	public final BaseScale createCompAttack()
	{
		return new LogNamedScale(0.55f, 50, 100, " ms", 1, "Attack", 0.5f);
	}
	
	@Override
	public final BaseScale createCompGain()
	{
		return new NumericScale(0, 20, 1/10f, " dB", 1, "Gain", 0f);
	}
	
	@Override
	public final BaseScale createSideScale()
	{
		return null;
	}

	@Override
	public final BaseScale createCompKnee()
	{
		return null;
	}

	@Override
	public final BaseScale createCompRatio()
	{
		return new LogNamedScale(1, 20, 50, "", 1, "Ratio", 0.5f) {
			@Override
			public final String formatValue(float value)
			{
				return super.formatValue(value)+":1";
			}
		};
	}

	@Override
	public final BaseScale createCompRelease()
	{
		return new LogNamedScale(50, 1000, 100, " ms", 1, "Release", 0.5f);
	}

	@Override
	public final BaseScale createCompThreshold()
	{
		return new NumericScale(-60, 0, 1/20f, " dB", 2, "Thr", 1f);
	}
	
	@Override
	public final BaseScale createLevelScale()
	{
		// Uses LevelCurve's power curve instead of a plain decibel scale.
		return new LevelCurve();
	}

	@Override
	public final BaseScale createLowCutFreq()
	{
		return new LogNamedScale(20, 2000, 200, " Hz", 1, "Freq", 0f);
	}
	
	@Override
	public final BaseScale createFreqScale()
	{
		return new LogNamedScale(20, 20000, 500, " Hz", 1, "Freq", 0f);
	}
	
	@Override
	public final BaseScale createEqGain()
	{
		return new NumericScale(-15, 15, 1/10f, " dB", 1, "Gain", 0.5f);
	}
	
	@Override
	public final BaseScale createQValue()
	{
		return new LogNamedScale(0.4f, 4, 50, "", 2, "Q", 0.5f);
	}
	
	@Override
	public final BaseScale createTrim()
	{
		// Same arguments as createEqGain, only the label differs.
		return new NumericScale(-15, 15, 1/10f, " dB", 1, "Trim", 0.5f);
	}
}
