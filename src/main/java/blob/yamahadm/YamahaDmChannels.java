/*
 * Supplies the yamaha-dm console's color table: nine MixerColor entries, each with its position 0
 * to 8 repeated in both leading arguments and a palette entry from MixerColor.forIndex. The space
 * argument is ignored, so each call returns a new list with the same nine entries.
 */
package blob.yamahadm;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.ArrayList;
import java.util.List;

public class YamahaDmChannels extends ConsoleSpec {

	@Override
	public List<MixerColor> colorsFor(int space) {
		List<MixerColor> ref = new ArrayList<>();
		ref.add(new MixerColor(0, 0, MixerColor.forIndex(8)));
		ref.add(new MixerColor(1, 1, MixerColor.forIndex(10)));
		ref.add(new MixerColor(2, 2, MixerColor.forIndex(0)));
		ref.add(new MixerColor(3, 3, MixerColor.forIndex(9)));
		ref.add(new MixerColor(4, 4, MixerColor.forIndex(4)));
		ref.add(new MixerColor(5, 5, MixerColor.forIndex(2)));
		ref.add(new MixerColor(6, 6, MixerColor.forIndex(7)));
		ref.add(new MixerColor(7, 7, MixerColor.forIndex(1)));
		ref.add(new MixerColor(8, 8, MixerColor.forIndex(5)));
		return ref;
	}

}
