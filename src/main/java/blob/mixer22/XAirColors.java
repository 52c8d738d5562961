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
		result.add(new MixerColor(0, 0, "Off", "mixer-black", 5, 0));
		result.add(new MixerColor(1, 1, "Red", "mixer-red", 0, 0));
		result.add(new MixerColor(2, 2, "Green", "mixer-green", 1, 0));
		result.add(new MixerColor(3, 3, "Yellow", "mixer-yellow", 4, 0));
		result.add(new MixerColor(4, 4, "Blue", "mixer-blue", 2, 0));
		result.add(new MixerColor(5, 5, "Magenta", "mixer-magenta", 10, 0));
		result.add(new MixerColor(6, 6, "Cyan", "mixer-cyan", 7, 0));
		result.add(new MixerColor(7, 7, "White", "mixer-white", 3, 0));
		return result;
	}
}
