/*
 * Channel map for mix access built from five channel filters. Filters 0 and 2 admit only the
 * mixer's input type, while filters 1, 3 and 4 admit the input, mix and group types. All five pass
 * 0 as their second argument, and fill registers the list against the mixer config.
 */
package blob.mixaccess;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

/** Channel filters for mix access */
public final class MixAccessRoutes extends ChannelMap {
	public MixAccessRoutes(final AbstractMixer config) {
		final List<ChannelFilter> filters;
		(filters = new ArrayList<>())
			.add(new ChannelFilter(0, 0, new Channel[]{config.inputType}));
		filters.add(new ChannelFilter(2, 0, new Channel[]{config.inputType}));
		filters.add(new ChannelFilter(1, 0, new Channel[]{config.inputType, config.mixType, config.groupType}));
		filters.add(new ChannelFilter(3, 0, new Channel[]{config.inputType, config.mixType, config.groupType}));
		filters.add(new ChannelFilter(4, 0, new Channel[]{config.inputType, config.mixType, config.groupType}));
		// Runs once in the constructor after all five filters are added, so later changes to the
		// local list never reach the map.
		fill(filters, config);
	} }
