/*
 * Fills the channel map from eleven channel filters over the given mixer, calling fill twice on
 * one growing list.
 */
package blob.device6;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

public final class RoutingTable extends ChannelMap {

    public RoutingTable(AbstractMixer device) {
        final List<ChannelFilter> filters;

        filters = new ArrayList<>();

        filters.add(new ChannelFilter(11, 0, new int[] {0, 1, 4, 6}));
        // The list is not cleared after this call, so the second fill receives the filter for 11
        // again along with the ten filters added below.
        fill(filters, device);

        filters.add(new ChannelFilter(3, 0, new int[] {0, 1}));
        filters.add(new ChannelFilter(10, 0, new int[] {0, 1, 4}));

        filters.add(new ChannelFilter(18, 0, new int[] {0, 1}));
        filters.add(new ChannelFilter(4, 0, new int[] {0, 1}));
        filters.add(new ChannelFilter(7, 0, new int[] {0, 1}));
        filters.add(new ChannelFilter(19, 0, new int[] {0}));

        filters.add(new ChannelFilter(5, 0, new int[] {0, 1, 4, 6, 7}));
        filters.add(new ChannelFilter(0, 0, new int[] {0, 1}));
        filters.add(new ChannelFilter(1, 0, new int[] {0, 1, 4, 6, 7}));
        filters.add(new ChannelFilter(2, 0, new int[] {0, 1, 4, 6, 7}));
        fill(filters, device);
    }

}
