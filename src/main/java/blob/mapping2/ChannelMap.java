package blob.mapping2;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters that apply to each channel
 */
public class ChannelMap {
	private final Map<Channel, FilterList> map = new HashMap<>();

	/**
	 * Assigns each channel of the mixer the filters that match it.
	 */
	protected final void fill(List<ChannelFilter> filters, AbstractMixer parent) {
		// Each call maps every mixer channel again, giving each a fresh list that may be empty,
		// and replaces the previous entries.
		for (Channel ch : parent.allChannels()) {
			FilterList list = new FilterList();
			for (ChannelFilter o : filters) {if (o.matches(ch)) list.addFilter(o);}
			map.put(ch, list);
		}
	}

	public final FilterList get(Channel ch) {
		// Returns null for channels that were never filled, and the callers below would then
		// throw.
		return map.get(ch);
	}

	public final ChannelFilter getFilter(Channel channel, int index) {
		return get(channel).getFilter(index);
	}

	/**
	 Test if the channel has a filter with index 1
	 */
	public final boolean hasFilter(Channel channel) {
		return get(channel).hasIndexOne();
	}

}
