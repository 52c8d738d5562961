package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.rack2.ModuleCategory;

/**
 * Stereo Guitar Amp effect: eight knobs followed by a cabinet toggle, bound to eqBands 0 through
 * 8.
 */
public final class StereoGuitarAmp extends BaseEffect {

	public StereoGuitarAmp(AbstractChannel channel) {
		super(channel);
	}

	@Override
	public final void reset() {
		addParam("preamp", channel.eqBands[0].knobBinding("Preamp"));
		addParam("buzz", channel.eqBands[1].knobBinding("Buzz"));
		addParam("punch", channel.eqBands[2].knobBinding("Punch"));
		addParam("crunch", channel.eqBands[3].knobBinding("Crunch"));
		addParam("drive", channel.eqBands[4].knobBinding("Drive"));
		addParam("level", channel.eqBands[5].knobBinding("Level"));
		addParam("low", channel.eqBands[6].knobBinding("Low"));
		addParam("high", channel.eqBands[7].knobBinding("High"));
		// The cabinet toggle uses a step of 1, so it switches between two states.
		addParam("cabinet", channel.eqBands[8].toggleBinding("Cabinet", 1));
	}

	@Override
	public final String getName7() {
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
