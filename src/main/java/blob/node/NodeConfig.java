/*
 * Fills a filter list with seven channel filters, two of them taken from the constructor's inputs.
 */
package blob.node;

import blob.delayline.DelayLineBase;
import blob.mapping2.ChannelFilter;
import blob.mapping2.FilterList;

public final class NodeConfig extends FilterList {
	public NodeConfig(DelayLineBase m, int id) {
		addFilter(new ChannelFilter(0, 1));
		addFilter(new ChannelFilter(6, 1));

		// The id shifts this filter's value, so id 0 gives 9.
		addFilter(new ChannelFilter(1, id + 9));
		addFilter(new ChannelFilter(2, m.depth));

		addFilter(new ChannelFilter(3, 4));
		addFilter(new ChannelFilter(4, 2));
		addFilter(new ChannelFilter(5, 1));
	}
}
