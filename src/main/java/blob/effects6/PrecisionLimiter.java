/*
 * Sets up a stereo limiter on a channel. reset takes the channel's first two ports as the left and
 * right fields and points both at the detector given to the constructor. It then binds bands 0 to
 * 7 of the channel, in order, to eight named parameters. The name, category and tag getters each
 * return a constant. Both port fields stay null until reset has run.
 */
package blob.effects6;

import blob.binding3.FloatProperty;
import blob.channel8.AbstractChannel;
import blob.ek.DbConverter;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.rack2.ModuleCategory;

public final class PrecisionLimiter extends BaseEffect {

	/**
	 * Given once at construction; both ports get this same object as their source, so any state it
	 * keeps is common to left and right.
	 */
	private final DbConverter detector;
	public FloatProperty leftChannel;
	public FloatProperty rightChannel;

	public PrecisionLimiter(AbstractChannel channel, DbConverter detector) {
		super(channel);
		this.detector = detector;
	}

	@Override
	public final void reset() {
		// The ports are fetched again on every reset, so the fields always hold whatever port
		// objects the channel returns at that moment.
		this.leftChannel = channel.getPort(0);
		this.rightChannel = channel.getPort(1);
		this.leftChannel.source = detector;
		this.rightChannel.source = detector;
		// Each band backs exactly one parameter, so the channel must have at least eight bands;
		// any new parameter needs an unused band index.
		setParam(DynamicsParams.inGain, channel.eqBands[0].sliderBinding("Input gain", 0f, 18f, 0.5f, false, " dB", 1, 0f));
		setParam(ParamKeys.gain, channel.eqBands[1].sliderBinding("Out gain", -18f, 0f, 0.5f, false, " dB", 1, 0f));
		// This key is a plain string, while most of its neighbours use shared key constants.
		setParam("squeeze", channel.eqBands[2].simpleSliderBinding("Squeeze", 2f));
		setParam(DynamicsParams.knee, channel.eqBands[3].sliderBinding("Knee", 0f, 10f, 1f, false, " dB", 0, 0f));
		setParam(DynamicsParams.attack, channel.eqBands[4].sliderBinding("Attack", 0.05f, 1f, 50f, true, " ms", 2, 0f));
		setParam(DynamicsParams.release, channel.eqBands[5].sliderBinding("Release", 20f, 2000f, 50f, true, " ms", 0, 0f));
		setParam("stereoLink", channel.eqBands[6].toggleBinding("Stereo link", 1));
		setParam("autoGain", channel.eqBands[7].toggleBinding("Auto gain", 1));
	}

	@Override
	public final String getModuleName() {
		return "Precision Limiter";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_38";
	}
}
