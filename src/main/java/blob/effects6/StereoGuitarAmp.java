/*
 * Binds eight knob parameters to bands 0–7 and a Cabinet toggle to band 8 when reset runs. The
 * getters return constants.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

public final class StereoGuitarAmp extends BaseEffect {

	public StereoGuitarAmp(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		// knobBinding takes only a label, so this call gives no range or unit.
		setParam("preamp", channel.eqBands[0].knobBinding("Preamp"));
		setParam("buzz", channel.eqBands[1].knobBinding("Buzz"));
		setParam("punch", channel.eqBands[2].knobBinding("Punch"));
		setParam("crunch", channel.eqBands[3].knobBinding("Crunch"));
		setParam("drive", channel.eqBands[4].knobBinding("Drive"));
		setParam("level", channel.eqBands[5].knobBinding("Level"));
		setParam("low", channel.eqBands[6].knobBinding("Low"));
		setParam("high", channel.eqBands[7].knobBinding("High"));
		// Cabinet is the only toggle and sits after all eight knobs.
		setParam("cabinet", channel.eqBands[8].toggleBinding("Cabinet", 1));
	}

	@Override
	public final String getModuleName() {
		return "Stereo Guitar Amp";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.GUITAR;
	}

	@Override
	public final String getTag() {
		return "xm32_fx_55";
	}
}
