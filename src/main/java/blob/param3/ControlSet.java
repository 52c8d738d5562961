/*
 * Supplies the value scales for a BaseNode: named scales placed in scalesByName at construction
 * and others built on demand by the create methods, and it also serves as its own curve function.
 * Compressor attack, release and threshold reuse the gate builders. Several create methods return
 * null, so this set offers no long delay, spare, compressor mix, side or knee scale. The delay
 * time scale depends on a TemperatureConfig already in the owner's locator, which
 * BaseNode.createMeters registers first.
 */
package blob.param3;

import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.scale.Tick;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.FilterFactory;
import blob.equalizer4.CurveFunction;
import blob.sends.SendPoint;
import blob.console10.TemperatureConfig;
import blob.ek.BucketedScale.Bucket;
import blob.ek.ChartScales;
import blob.ek.LinearAxis;
import blob.ek.NumericScale;
import blob.node.BaseNode;

public class ControlSet extends ChartScales implements CurveFunction {

	public ControlSet(BaseNode model) {
		super(model);
		// This object is set as the curve, so curve queries reach getMultiplier, getOffset and
		// getOrder below.
		curve = this;

		// The byte argument only picks the FloorParam constructor that passes 0f to its parent.
		scalesByName.put("oscLvl", new FloorParam((byte) 0));
		scalesByName.put("oscType", new ChoiceScale("Mode", 
			new TextChoice[] { new TextChoice("Pink", 0, 0), new TextChoice("White", 1, 1), new TextChoice("100 Hz", 2, 2), new TextChoice("1 kHz", 3, 3), new TextChoice("10 kHz", 4, 4),
				new TextChoice("Var", 5, 5) }));

		// The bt tap offers three send points; ft offers only the last two of them.
		scalesByName.put("bt", new ChoiceScale("Tap", new SendPoint[] { SendPoint.of(0, 2), SendPoint.of(4, 1), SendPoint.of(5, 0) }));
		scalesByName.put("ft", new ChoiceScale("Tap", new SendPoint[] { SendPoint.of(4, 1), SendPoint.of(5, 0) }));
		// The EQ band types (panel.EffectPanel): bell, shelf or cut on the outer bands, bell on the
		// middle ones.
		scalesByName.put("pB1Type", new ChoiceScale("Type", new TextChoice[] { FilterFactory.createFilter(0, 0), FilterFactory.createFilter(4, 1), FilterFactory.createFilter(3, 2) }));
		scalesByName.put("pBType", new ChoiceScale("Type", new TextChoice[] { FilterFactory.createFilter(0, 0) }));
		scalesByName.put("pB4Type", new ChoiceScale("Type", new TextChoice[] { FilterFactory.createFilter(0, 0), FilterFactory.createFilter(5, 1), FilterFactory.createFilter(2, 2) }));
	}

	@Override
	public BaseScale createGain() {
		// GainParam overrides this with the same range but 3 in place of 0.5.
		return new LinearAxis(0, 60, 0.5f, " dB", 0, "Gain", 0);
	}

	@Override
	public final BaseScale createWideGain() {
		return new LinearAxis(-12, 12, 0.2f, " dB", 1, "Gain", 0.5f) {
			@Override
			public final Tick[] getTicks() {
				return Tick.createTicks(this);
			}
		};
	}

	@Override
	public final BaseScale createDelayTime() {
		// The delay scale keeps the temperature model itself, so its conversion follows later
		// temperature changes.
		TemperatureConfig rta = scaleOwner.locator.get(TemperatureConfig.class);
		return new DelayParam(rta.temperature);
	}

	@Override
	public final BaseScale createLongDelayScale() {
		return null;
	}

	@Override
	public final BaseScale createSpareScale() {
		return null;
	}

	@Override
	public final LabeledScale createPan() {
		LinearAxis pan = new LinearAxis(-1, 1, 0.05f, "", "Pan", 0.5f);
		pan.digits = 4;
		return pan;
	}

	@Override
	public final BaseScale createGateThreshold() {
		return new LinearAxis(-80, 0, 0.2f, " dB", 1, "Thr", 1);
	}

	@Override
	public final BaseScale createGateRange() {
		return new LinearAxis(0, 60, 0.2f, " dB", 1, "Range", 0);
	}

	@Override
	public final BaseScale createGateAttack() {
		return new CurveParam(new Bucket[] { new Bucket(0.1f, 1, 0.1f), new Bucket(1, 100, 0.5f), new Bucket(100, 300, 5) }, "Attack");
	}

	@Override
	public final BaseScale createGateHold() {
		return new CurveParam(new Bucket[] { new Bucket(0, 1, 0.1f), new Bucket(1, 100, 1), new Bucket(100, 500, 5), new Bucket(500, 5000, 50) }, "Hold");
	}

	@Override
	public final BaseScale createGateRelease() {
		return new CurveParam(new Bucket[] { new Bucket(50, 100, 1), new Bucket(100, 500, 5), new Bucket(500, 3000, 50) }, "Release");
	}

	@Override
	public final NumericScale createCompMix() {
		return null;
	}

	@Override
	public final BaseScale createCompAttack() {
		// Each call builds a new gate attack scale with the same buckets.
		return createGateAttack();
	}

	@Override
	public final BaseScale createCompGain() {
		return new LinearAxis(0, 20, 0.2f, " dB", 1, "Gain", 0);
	}

	@Override
	public final BaseScale createSideScale() {
		return null;
	}

	@Override
	public final BaseScale createCompKnee() {
		return null;
	}

	@Override
	public final BaseScale createCompRatio() {
		// The last bucket ends at 100, the reading that RatioParam shows as Inf:1.
		return new RatioParam(new Bucket[] { new Bucket(1, 2, 0.001f), new Bucket(2, 5, 0.1f), new Bucket(5, 20, 0.5f), new Bucket(20, 100, 10) }, "Ratio");
	}

	@Override
	public final BaseScale createCompRelease() {
		return createGateRelease();
	}

	@Override
	public final BaseScale createCompThreshold() {
		return createGateThreshold();
	}

	@Override
	public final BaseScale createLevelScale() {
		return new FloorParam();
	}

	@Override
	public final BaseScale createLowCutFreq() {
		// The low cut spans 20 to 700 with interval 200, narrower than FrequencyParam's 20 to
		// 20000 default.
		return new FrequencyParam(20, 700, 200, "Lowcut");
	}

	@Override
	public final BaseScale createFreqScale() {
		return new FrequencyParam("Freq");
	}

	@Override
	public final BaseScale createEqGain() {
		return new EqGainParam();
	}

	@Override
	public final BaseScale createQValue() {
		return new QParam();
	}

	@Override
	public final BaseScale createTrim() {
		// 0.66666657 equals (0 - (-40)) / 60, the fraction at which 0 dB falls in the -40 to 20
		// range.
		return new LinearAxis(-40, 20, 0.2f, " dB", 1, "Trim", 0.66666657f);
	}

	@Override
	public final float getMultiplier(int ch, Band band, int index, float freq) {
		// band, index and freq are ignored: channels 4 and 5 get 0.9 and every other channel gets
		// 0.7.
		return (ch == 4 || ch == 5) ? 0.9f : 0.7f;
	}

	@Override
	public final float getOffset(int i) {
		// Index 4 is shifted up by 0.08 and index 5 down by 0.08; all others get 0.
		return (i == 4) ? 0.08f : (i == 5) ? -0.08f : 0;
	}

	@Override
	public final int getOrder(Band x, int filterIndex) {
		return 0;
	}
}
