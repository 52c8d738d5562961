/*
 * Takes the colour list InvertedMixerChannels gives for the size and appends three entries with
 * palette indices 12, 9 and 8. Each appended entry is numbered with the list size at that moment,
 * so a list of n entries gains n, n + 1 and n + 2.
 */
package blob.routing5;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;
import blob.mixerlist.InvertedMixerChannels;

import java.util.List;

public final class SequenceRouting extends ConsoleSpec {

	@Override
	public final List<MixerColor> colorsFor(final int size) {

		final List<MixerColor> list = new InvertedMixerChannels().colorsFor(size);

		list.add(new MixerColor(list.size(), list.size(), MixerColor.forIndex(12)));
		list.add(new MixerColor(list.size(), list.size(), MixerColor.forIndex(9)));
		list.add(new MixerColor(list.size(), list.size(), MixerColor.forIndex(8)));

		return list;
	}
}
