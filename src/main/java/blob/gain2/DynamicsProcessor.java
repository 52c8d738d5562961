/*
 * Supplies one mixer model's processing scales by overriding ChartScales' create* factories,
 * mostly with gain2 parameter classes, and returning null for the knee, side, mix, long-delay and
 * spare scales. The same object acts as the EQ's CurveFunction, giving each curve item a
 * multiplier, offset and draw order. The constructor builds the four frequency scales through
 * overridable factories and registers named choice scales in scalesByName. Subclasses can replace
 * any factory that is not final.
 */
package blob.gain2;

import blob.mixer37.MixerBase;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.equalizer4.Band;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.FilterFactory;
import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.ek.ScaleSwitch;
import blob.format.Formats;
import blob.gain2.GainBase.GainRange;
import blob.gain2.GainBase.InvertedGainRange;
import blob.model3.Model;
import blob.range.LogScaleRange;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.sends.SendPoint;

public class DynamicsProcessor extends ChartScales implements CurveFunction {
	/**
	 * Built by createHighcut in the constructor, HighcutParam by default, covering 160 to 20000.
	 */
	public final BaseScale highcut;
	public final BaseScale lowcut;
	public final BaseScale pitch = new CentsParam();
	/**
	 * Read only through lowFreqEnvelope, highFreq only through highFreqEnvelope.
	 */
	private final BaseScale lowFreq;
	private final BaseScale highFreq;

	public DynamicsProcessor(final MixerBase<?> controller) {
		super(controller);
		// The curve methods below read only their arguments, so registering before the scale
		// fields are set is harmless.
		this.curve = this;
		// These factories are called from the constructor, so a subclass override runs before that
		// subclass's own field initializers and must not rely on them.
		this.lowcut = createLowcut();
		this.highcut = createHighcut();
		lowFreq = createLowFreq();
		highFreq = createHighFreq();
		// The send tap the strips' sends bind (eq.TapSlotBuilder): pre fader (4) or post fader (5).
		scalesByName.put("sndTap", new ChoiceScale("Tap", new SendPoint[]{SendPoint.of(4, 0), SendPoint.of(5, 1)}));
		// The type choices of the EQ's outer bands (eq.BandTypeStage) and of the preamp filter
		// (eq.ChainBuilder): bell, shelf or cut, and the preamp cut slopes.
		scalesByName.put("pB1Type", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(0, 0), FilterFactory.createFilter(4, 1), FilterFactory.createFilter(3, 2)}));
		// Same layout as pB1Type: index 0 keeps filter 0, while indices 1 and 2 use filters 5 and
		// 2 in place of 4 and 3.
		scalesByName.put("pB4Type", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(0, 0), FilterFactory.createFilter(5, 1), FilterFactory.createFilter(2, 2)}));
		scalesByName.put("preampLc", new ChoiceScale("Type", new TextChoice[]{FilterFactory.createFilter(24, 0), FilterFactory.createFilter(25, 1), FilterFactory.createFilter(26, 2), FilterFactory.createFilter(21, 3)}));
	}

	/**
	 * Each call builds a new ScaleSwitch pairing the shared freqScale with lowFreq, which defaults
	 * to 22 to 500.
	 */
	public final ScaleSwitch lowFreqEnvelope() {
		return new ScaleSwitch(freqScale, lowFreq);
	}

	public final ScaleSwitch highFreqEnvelope() {
		return new ScaleSwitch(freqScale, highFreq);
	}

	/**
	 * Default high-band range is 800 to 20000 with step 1/28.
	 */
	protected BaseScale createHighFreq() {
		return new HighFreqParam();
	}

	protected BaseScale createLowFreq() {
		return new LowFreqParam();
	}

	protected BaseScale createHighcut() {
		return new HighcutParam();
	}

	protected BaseScale createLowcut() {
		return new LowcutParam();
	}

	@Override
	public final BaseScale createGain() {
		return new GainParam();
	}

	/**
	 * Not final, so a subclass may supply a knee scale; this model returns none.
	 */
	@Override
	public BaseScale createCompKnee() {
		return null;
	}

	@Override
	public BaseScale createDelayTime() {
		return new DelayParam();
	}

	@Override
	public final BaseScale createSideScale() {
		return null;
	}

	@Override
	public LabeledScale createPan() {
		return new PanParam();
	}

	@Override
	public BaseScale createGateThreshold() {
		// Range -60 to -3 gives a span of 57 and step 1/57; the initial fraction 1 starts at -3.
		return new GainRange(-60, -3, 1, "Thr", 0, 1);
	}

	@Override
	public BaseScale createGateRange() {
		// Stored values are negated: stored -640 becomes raw 10, which is fraction (10 - 3) / 57,
		// about 0.123. formatNumber shows zero decimals and passes false rather than GainRange's
		// true.
		return new InvertedGainRange(3, 60, 1, "Depth", 0) {
			@Override
			public final String formatNumber(final float f) {
				return Formats.formatDecimal(fractionToRaw(f), 0, false);
			}
		};
	}

	@Override
	public BaseScale createGateAttack() {
		return new FastAttackParam();
	}

	@Override
	public BaseScale createGateHold() {
		// Hold 10 ms to 5 s on the dLive's hold scale (range.CompressorParams): a code below its
		// range, as the shared gate builder's start of 0.2, shows at 10 ms.
		return new LogScaleRange(10.0F, 5000.0F, "Hold");
	}

	@Override
	public BaseScale createGateRelease() {
		return new FastReleaseParam();
	}

	@Override
	public final NumericScale createCompMix() {
		return null;
	}

	@Override
	public final BaseScale createCompAttack() {
		return new AttackParam();
	}

	@Override
	public BaseScale createCompGain() {
		// Span 24 with step 1/24; the initial fraction 0.5 starts at raw 12.
		return new GainRange(0, 24, 1, "Gain", 0, 0.5f);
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
	public final BaseScale createCompRatio() {
		return new RatioParam();
	}

	@Override
	public BaseScale createCompRelease() {
		return new ReleaseParam();
	}

	@Override
	public BaseScale createCompThreshold() {
		// Span 46 and step 1/46; the initial fraction 1 starts at -6.
		return new GainRange(-52, -6, 1, "Thr", 0, 1);
	}

	@Override
	public final BaseScale createLevelScale() {
		return new LevelParameter();
	}

	@Override
	public final BaseScale createWideGain() {
		return new FixedGainParam();
	}

	@Override
	public BaseScale createLowCutFreq() {
		return new LowcutFineParam();
	}

	@Override
	public BaseScale createFreqScale() {
		return new FreqParam();
	}

	@Override
	public BaseScale createEqGain() {
		// Divisions of 0.5 over the span of 30 give a step of 1/60 with one decimal; the initial
		// 0.5 is raw 0.
		return new GainRange(-15, 15, .5f, "Gain", 1, .5f);
	}

	@Override
	public BaseScale createQValue() {
		// Uses the 21-entry short Q table, so the step is 1/20.
		return new QParam(QParam.shortQValues);
	}

	@Override
	public BaseScale createTrim() {
		// Initial fraction 10/26 maps to raw 26 * 10/26 - 10 = 0.
		return new GainRange(-10, 16, 1, "Trim", 0, 10f / 26f);
	}

	/**
	 * Only item 0 is scaled, by 1.6; band, bandIndex and f are ignored.
	 */
	@Override
	public final float getMultiplier(final int itemIndex, final Band band, final int bandIndex, final float f) {
		if (itemIndex == 0)
			return 1.6f;
		return 1f;
	}

	/**
	 * Items 2 and 5 shift down by 0.1 and items 3 and 4 shift up by 0.1; all others stay at 0.
	 */
	@Override
	public final float getOffset(final int itemIndex) {
		if (itemIndex == 5 || itemIndex == 2)
			return -0.1f;
		if (itemIndex == 4 || itemIndex == 3)
			return 0.1f;
		return 0;
	}

	@Override
	public final int getOrder(final Band band, final int itemIndex) {
		// type may be null; when present its value must unbox as an Integer. A band with no Q
		// short-circuits before that read.
		final Model type = band.getType();
		// Bands without Q, or of type 1, use special orders for items 0 and 3
		if (band.getQ() == null || (type != null && (Integer) type.getValue() == 1)) {
			if (itemIndex == 0)
				return 4;
			if (itemIndex == 3)
				return 5;
		}
		return 0;
	}
}
