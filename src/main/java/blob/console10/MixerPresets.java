/*
 * Supplies a console's fixed colour table and effect key names by overriding ConsoleSpec.
 * colorsFor builds a new list on each call: a "None" entry at index 0, then entries 1 to 17. Each
 * of those is either written out with a name and style key or copied from MixerColor.forIndex, and
 * each passes a second argument one below its first. keyNames returns six generated strings.
 */
package blob.console10;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public final class MixerPresets extends ConsoleSpec {
	@Override
	public List<MixerColor> colorsFor(int len) {
		// Returns the same 18 entries whatever len is, in a fresh ArrayList on each call.
		List<MixerColor> colors = new ArrayList<>();
		colors.add(new MixerColor(0, -1, "None", "mixer-gray", 12, 0));

		colors.add(new MixerColor(1, 0, "Pink", "mixer-mk-pink1", 10, 0));
		colors.add(new MixerColor(2, 1, "Pink", "mixer-mk-pink2", 10, 1));
		colors.add(new MixerColor(3, 2, MixerColor.forIndex(0)));

		colors.add(new MixerColor(4, 3, "Orange", "mixer-mk-orange1", 9, 2));
		colors.add(new MixerColor(5, 4, MixerColor.forIndex(9)));

		colors.add(new MixerColor(6, 5, "Yellow", "mixer-mk-yellow1", 4, 0));
		colors.add(new MixerColor(7, 6, "Yellow", "mixer-mk-yellow2", 4, 1));

		colors.add(new MixerColor(8, 7, "Green", "mixer-mk-green1", 1, 0));
		colors.add(new MixerColor(9, 8, "Green", "mixer-mk-green2", 1, 2));
		colors.add(new MixerColor(10, 9, "Green", "mixer-mk-green3", 1, 1));
		colors.add(new MixerColor(11, 10, MixerColor.forIndex(7)));

		colors.add(new MixerColor(12, 11, "Blue", "mixer-mk-blue1", 2, 1));
		colors.add(new MixerColor(13, 12, "Blue", "mixer-mk-blue2", 2, 2));
		colors.add(new MixerColor(14, 13, MixerColor.forIndex(2)));

		colors.add(new MixerColor(15, 14, "Purple", "mixer-mk-purple1", 8, 1));
		colors.add(new MixerColor(16, 15, MixerColor.forIndex(8)));

		colors.add(new MixerColor(17, 16, MixerColor.forIndex(3)));

		return colors;
	}

	@Override
	public List<String> keyNames() {
		List<String> effects = new ArrayList<>();
		// The bounds are inclusive, so the loop yields exactly six names, "mk-peq-1" through
		// "mk-peq-6".
		for (int i = 1; i <= 6; ++i) {
			effects.add("mk-peq-" + i);
		}
		return effects;
	}

}
