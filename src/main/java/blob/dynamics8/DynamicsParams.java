package blob.dynamics8;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;

/**
 * The scale set of the standard (large-format) mixer apps: the compact consoles' scales, with the
 * choice scales of the send tap points and the gate modes that their strips read from it.
 */
public class DynamicsParams extends DynamicsParamsExt {

	public DynamicsParams(MixerBase<?> mixer) {
		super(mixer);
	}

	/**
	 * The tap points of a bus's sends: input/low cut, before EQ, after EQ, pre and post fader
	 * (the values the send's type parameter takes, 0 to 4).
	 */
	public BaseScale getTapsShort() {
		return new ChoiceScale("Tap", new TextChoice[] {
				new TextChoice("IN/LC", 0, 0),
				new TextChoice("<-EQ", 1, 1),
				new TextChoice("EQ->", 2, 2),
				new TextChoice("PRE", 3, 3),
				new TextChoice("POST", 4, 4)});
	}

	/** The tap points of a channel's sends: the bus taps and the group tap (5). */
	public BaseScale getTapsLong() {
		return new ChoiceScale("Tap", new TextChoice[] {
				new TextChoice("IN/LC", 0, 0),
				new TextChoice("<-EQ", 1, 1),
				new TextChoice("EQ->", 2, 2),
				new TextChoice("PRE", 3, 3),
				new TextChoice("POST", 4, 4),
				new TextChoice("GRP", 5, 5)});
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
