package blob.dynamics8;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics3.DynamicsProcessor;
import blob.dynamics4.DelayMsMax;
import blob.dynparams.GainStage;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.ek.RatioAxis;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;
import blob.sends.SendPoint;
import blob.xair.scale.DimScale;

/**
 * The scale set of the mixer apps whose strips have sends and gates: the dynamics processor's
 * scales, with the delay, threshold and gain stage scales that {@code dynparams.DynamicsParams}
 * gives, and the choice scales of the send tap points and the gate modes that their strips read
 * from it. {@link DynamicsParamsExt}, the set of the compact consoles, is one of these. Its
 * consoles (the X32 and X Air) send and take their levels, pans, EQ and dynamics as floats 0..1:
 * each of these scales holds that value and shows it on the console's own range and law.
 */
public class DynamicsParams extends DynamicsProcessor {

	public DynamicsParams(MixerBase<?> mixer) {
		super(mixer);
		// The mic head amps' gain ("/headamp/.../gain"): -12..+60 dB as the 0..1 the console sends,
		// as the line inputs' "l" scale of the X-Air set.
		scalesByName.put("headamp", new NumericScale(-12.0F, 60.0F, 0.5F, " dB", 1, "Gain", 0.0F));
		// An input's automix group and weight (automix.AutomixControl, "/automix/group|weight"):
		// the group Off, X, Y as 0, 1, 2 (its lanes' numbering), the weight on the base set's automix
		// weight range (ammWeight, -15..+15 dB) as the 0..1 the console sends, shown as its number, as
		// the level law shows a fader's (percent.FaderView's value label has room for "-10.0").
		scalesByName.put("ammMode", new ChoiceScale("Group", new TextChoice[]{
			new TextChoice("Off", 0, 0), new TextChoice("X", 1, 1), new TextChoice("Y", 2, 2)}));
		scalesByName.put("aWeight", new NumericScale(-15.0F, 15.0F, 0.1F, "", 1, "Weight", 0.5F));
		// The scales whose factories the base set keeps to itself, on the consoles' ranges, each
		// value the 0..1 the console sends (the dynamics' end follows the range).
		NumericScale pan = new NumericScale(-100.0F, 100.0F, 2.0F, "", 0, "Pan", 0.5F);
		pan.digits = 4;
		this.pan = pan;
		this.gateRange = this.endRange = new NumericScale(3.0F, 60.0F, 1.0F, " dB", 0, "Depth", 0.5F);
		this.compThreshold = new NumericScale(-60.0F, 0.0F, 0.5F, " dB", 1, "Thr", 1.0F);
		this.compGain = new NumericScale(0.0F, 24.0F, 0.5F, " dB", 1, "Gain", 0.0F);
		this.compKnee = new NumericScale(0.0F, 5.0F, 1.0F, "", 0, "Knee", 0.0F);
		this.compMix = new NumericScale(0.0F, 100.0F, 5.0F, " %", 0, "Mix", 1.0F);
		this.freqScale = new LogNamedScale(20.0F, 20000.0F, 200.0F, " Hz", 0, "Freq", 0.5F);
		this.eqGain = new NumericScale(-15.0F, 15.0F, 0.25F, " dB", 1, "Gain", 0.5F);
		this.trim = new NumericScale(-18.0F, 18.0F, 0.25F, " dB", 1, "Trim", 0.5F);
	}

	@Override
	public BaseScale createLevelScale() {
		return new LevelLaw();
	}

	@Override
	public BaseScale createLowCutFreq() {
		return new LogNamedScale(20.0F, 400.0F, 100.0F, " Hz", 0, "Lowcut", 0.0F);
	}

	@Override
	public BaseScale createQScale() {
		// Q falls from 10 to 0.3 along the travel.
		return new LogNamedScale(10.0F, 0.3F, 71.0F, "", 1, "Q", 0.5F);
	}

	@Override
	public BaseScale createGateAttack() {
		return new NumericScale(0.0F, 120.0F, 1.0F, " ms", 0, "Attack", 0.5F);
	}

	@Override
	public BaseScale createGateHold() {
		return new LogNamedScale(0.02F, 2000.0F, 100.0F, " ms", 2, "Hold", 0.5F);
	}

	@Override
	public BaseScale createGateRelease() {
		return new LogNamedScale(5.0F, 4000.0F, 100.0F, " ms", 0, "Release", 0.5F);
	}

	@Override
	public BaseScale createAttackScale() {
		return createGateAttack();
	}

	@Override
	public BaseScale createReleaseScale() {
		return createGateRelease();
	}

	@Override
	public BaseScale createRatioScale() {
		return new RatioPreset();
	}

	/** The solo dim attenuation ("/config/solo/dimatt"): -40..0 dB, the X-Air set's DimScale. */
	@Override
	public BaseScale createDimScale() {
		return new DimScale();
	}

	@Override
	public BaseScale createLeftMeter() {
		return new NumericScale(0.3F, 500.0F, 0.1F, " ms", 1, "Delay", 0.0F);
	}

	@Override
	public BaseScale createRightMeter() {
		return new DelayMsMax();
	}

	@Override
	public BaseScale createThreshold() {
		return new NumericScale(-80.0F, 0.0F, 0.5F, " dB", 1, "Thr", 1.0F);
	}

	@Override
	public RatioAxis createCurve() {
		return new GainStage();
	}

	@Override
	public BaseScale createGainStage() {
		return new GainStage();
	}

	/**
	 * The tap points of a bus's sends: input/low cut, before EQ, after EQ, pre and post fader
	 * (the values the send's type parameter takes, 0 to 4), as the send points that the send
	 * updater reads (points 0, 2, 3, 4 and 5: in, pre EQ, post EQ, pre and post fader).
	 */
	public BaseScale getTapsShort() {
		return new ChoiceScale("Tap", new SendPoint[] {
				new SendPoint("IN/LC", 0, 0),
				new SendPoint("<-EQ", 2, 1),
				new SendPoint("EQ->", 3, 2),
				new SendPoint("PRE", 4, 3),
				new SendPoint("POST", 5, 4)});
	}

	/** The tap points of a channel's sends: the bus taps and the group tap (5, point 6). */
	public BaseScale getTapsLong() {
		return new ChoiceScale("Tap", new SendPoint[] {
				new SendPoint("IN/LC", 0, 0),
				new SendPoint("<-EQ", 2, 1),
				new SendPoint("EQ->", 3, 2),
				new SendPoint("PRE", 4, 3),
				new SendPoint("POST", 5, 4),
				new SendPoint("GRP", 6, 5)});
	}

	/**
	 * The gate's modes, each the console's value (expanders of ratio 2, 3 and 4, gate and ducker:
	 * 0 to 4) on the shape that the gate's curve (sidechain2.ModeFilterEditor) and its ratio and
	 * model views (dynamics7.GateModule) read from the index: 0 gate, 1 ducker, 2 to 4 an expander
	 * of that ratio.
	 */
	public BaseScale getModeCurve() {
		return new ChoiceScale("Mode", new TextChoice[] {
				new TextChoice("GATE", 0, 3),
				new TextChoice("DUCK", 1, 4),
				new TextChoice("EXP2", 2, 0),
				new TextChoice("EXP3", 3, 1),
				new TextChoice("EXP4", 4, 2)});
	}
}
