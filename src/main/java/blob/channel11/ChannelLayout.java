/*
 * Builds the fixed table of numbered filters for one mixer model. Each ChannelFilter pairs a
 * number (the same numbers ChannelStrip tests with hasChannel before building a section) with the
 * root's channel types it lists. The finished list is passed with the root to the inherited fill.
 */
package blob.channel11;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLayout extends ChannelMap
{
	public ChannelLayout(AbstractMixer root)
	{
		List<ChannelFilter> filters = new ArrayList<>();

		filters.add(new ChannelFilter(3, 0, new Channel[] {root.inputType}));

		// Number 11 gates the low-cut band inside the section gated by 7, and both list only input
		// channels.
		filters.add(new ChannelFilter(11, 0, new Channel[] {root.inputType}));

		filters.add(new ChannelFilter(9, 0,
				new Channel[] {root.inputType, root.auxType, root.fxReturnType, root.mixType, root.mainType}));

		filters.add(new ChannelFilter(10, 0,
				new Channel[] {root.inputType, root.auxType, root.fxReturnType, root.mixType}));

		filters.add(new ChannelFilter(8, 0, new Channel[] {root.inputType, root.mixType, root.mainType}));

		filters.add(new ChannelFilter(4, 0, new Channel[] {root.inputType, root.mixType, root.mainType}));

		filters.add(new ChannelFilter(5, 0,
		                              new Channel[] {root.inputType, root.auxType, root.fxReturnType, root.mixType, root.mainType}));

		filters.add(new ChannelFilter(0, 0, new Channel[] {root.inputType, root.fxReturnType, root.mixType}));

		filters.add(new ChannelFilter(1, 0, new Channel[] {root.inputType, root.mixType}));

		filters.add(new ChannelFilter(12, 0, new Channel[] {root.mixType, root.mainType}));

		filters.add(new ChannelFilter(6, 0, new Channel[] {root.inputType, root.auxType}));

		filters.add(new ChannelFilter(7, 0, new Channel[] {root.inputType}));

		filters.add(new ChannelFilter(2, 0,
		                              new Channel[] {root.inputType, root.auxType, root.fxReturnType}));

		// fill is called once, after every filter is in the list.
		fill(filters, root);
	}
}
