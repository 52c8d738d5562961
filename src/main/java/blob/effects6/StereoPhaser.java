/*
 * Binds bands 0 to 11 of the channel to phaser parameters when reset runs. Bands 0–8 are the
 * modulation and tone controls. Bands 9–11 are an attack, hold and release set keyed with the
 * shared DynamicsParams constants that PrecisionLimiter also uses. The getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.rack2.ModuleCategory;

public final class StereoPhaser extends BaseEffect {

	public StereoPhaser(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		setParam("speed", channel.eqBands[0].sliderBindingFull("Speed", 0.05f,5f, 50f, true, " Hz", 2, 0f, 3));
		setParam("depth", channel.eqBands[1].simpleSliderBinding("Depth", 2f));
		setParam("reso", channel.eqBands[2].simpleSliderBinding("Reso", 2f));
		setParam("base", channel.eqBands[3].sliderBinding("Base", 0f, 50f, 2f, false, "", 0, 0f));
		// Stages is a slider with 0 decimals, not a choice, so its value is set by the slider's
		// arguments.
		setParam("stages", channel.eqBands[4].sliderBinding("Stages", 2f, 12f, 1f, false, "", 0, 0f));
		setParam("mix", channel.eqBands[5].simpleSliderBinding("Mix", 2f));
		setParam("wave", channel.eqBands[6].sliderBinding("Wave", -50f, 50f, 5f, false, "", 0, 0f));
		setParam("phase", channel.eqBands[7].sliderBinding("Phase", 0f, 180f, 5f, false, "", 0, 0f));
		// Env Mod spans -100f to 100f in percent.
		setParam("envMod", channel.eqBands[8].sliderBinding("Env Mod", -100f, 100f, 5f, false, " %", 0, 0f));
		// Attack, hold and release use the DynamicsParams keys rather than plain strings, so code
		// that looks these up by key sees the same keys as on dynamics modules.
		setParam(DynamicsParams.attack, channel.eqBands[9].sliderBinding("Attack", 10f, 1000f, 50f, true, " ms", 0, 0f));
		setParam(DynamicsParams.hold, channel.eqBands[10].sliderBinding("Hold", 1f, 2000f, 50f, true, " ms", 0, 0f));
		setParam(DynamicsParams.release, channel.eqBands[11].sliderBinding("Release", 10f, 1000f, 50f, true, " ms", 0, 0f));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Phaser";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.MODULATION;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_15";
	}
}
