/*
 * Binds seven consecutive bands, starting at an offset the caller must supply, to exciter
 * parameters; the getters return constants. For example, an offset of 9 uses bands 9 to 15.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class StereoExciter extends BaseEffect implements Propagator {

	private final int paramOffset;

	public StereoExciter(AbstractChannel channel, int paramOffset) {
		super(channel);
		this.paramOffset = paramOffset;
	}

	@Override
	public final void reset() {
		// Each binding adds a fixed step to paramOffset, so the channel needs at least
		// paramOffset+7 bands.
		setParam("tune", channel.eqBands[paramOffset + 0].sliderBinding("Tune", 1f, 10f, 50f, true, " Hz", 2, 0f));
		setParam("peak", channel.eqBands[paramOffset + 1].simpleSliderBinding("Peak", 2f));
		setParam("zeroFill", channel.eqBands[paramOffset + 2].simpleSliderBinding("Zero fill", 2f));
		// This is the only binding here whose last argument is non-zero (0.5f) rather than 0f.
		setParam("timbre", channel.eqBands[paramOffset + 3].sliderBinding("Timbre", -50f, 50f, 2f, false, "", 0, 0.5f));
		setParam("harmonics", channel.eqBands[paramOffset + 4].simpleSliderBinding("Harmonics", 2f));
		setParam("mix", channel.eqBands[paramOffset + 5].simpleSliderBinding("Mix", 2f));
		// Solo is a toggle on the last band of the run, paramOffset+6.
		setParam("solo", channel.eqBands[paramOffset + 6].toggleBinding("Solo", 1));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Exciter";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.SPATIAL;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_50";
	}
}
