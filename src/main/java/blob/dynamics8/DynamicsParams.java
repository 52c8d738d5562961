package blob.dynamics8;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics3.DynamicsProcessor;
import blob.dynamics4.DelayMsMax;
import blob.dynamics4.DelayMsMedium;
import blob.dynparams.GainStage;
import blob.ek.NumericScale;
import blob.ek.RatioAxis;
import blob.mixer37.MixerBase;
import blob.range.DbRange;
import blob.scale.BaseScale;
import blob.sends.SendPoint;

/**
 * The scale set of the mixer apps whose strips have sends and gates: the dynamics processor's
 * scales, with the delay, threshold and gain stage scales that {@code dynparams.DynamicsParams}
 * gives, and the choice scales of the send tap points and the gate modes that their strips read
 * from it. {@link DynamicsParamsExt}, the set of the compact consoles, is one of these.
 */
public class DynamicsParams extends DynamicsProcessor {

	public DynamicsParams(MixerBase<?> mixer) {
		super(mixer);
		// The mic head amps' gain ("/headamp/.../gain"): -12..+60 dB as the 0..1 the console sends,
		// as the line inputs' "l" scale of the X-Air set.
		scalesByName.put("headamp", new NumericScale(-12.0F, 60.0F, 0.5F, " dB", 1, "Gain", 0.0F));
	}

	@Override
	public BaseScale createLeftMeter() {
		return new DelayMsMedium();
	}

	@Override
	public BaseScale createRightMeter() {
		return new DelayMsMax();
	}

	@Override
	public BaseScale createThreshold() {
		return new DbRange("Thr", -72.0F, 12.0F, 0.5F, 1, 1.0F);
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

	/** The gate's modes: expanders of ratio 2, 3 and 4, gate and ducker (0 to 4). */
	public BaseScale getModeCurve() {
		return new ChoiceScale("Mode", new TextChoice[] {
				new TextChoice("EXP2", 0, 0),
				new TextChoice("EXP3", 1, 1),
				new TextChoice("EXP4", 2, 2),
				new TextChoice("GATE", 3, 3),
				new TextChoice("DUCK", 4, 4)});
	}
}
