package blob.mixer22;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

/**
 * The eight scribble strip colours of the compact rack mixers, in the order of their colour
 * numbers (off, red, green, yellow, blue, magenta, cyan, white).
 */
public final class XAirColors extends ConsoleSpec {

	@Override
	public final List<MixerColor> colorsFor(int mode) {
		final List<MixerColor> result = new ArrayList<>();
		result.add(new MixerColor(0, 0xff000000, "Off", "mixer-black", 5, 0));
		result.add(new MixerColor(1, 0xffff0000, "Red", "mixer-red", 0, 0));
		result.add(new MixerColor(2, 0xff00ff00, "Green", "mixer-green", 1, 0));
		result.add(new MixerColor(3, 0xffffff00, "Yellow", "mixer-yellow", 4, 0));
		result.add(new MixerColor(4, 0xff0000ff, "Blue", "mixer-blue", 2, 0));
		result.add(new MixerColor(5, 0xffff00ff, "Magenta", "mixer-magenta", 10, 0));
		result.add(new MixerColor(6, 0xff00ffff, "Cyan", "mixer-cyan", 7, 0));
		result.add(new MixerColor(7, 0xffffffff, "White", "mixer-white", 3, 0));
		return result;
	}
}
