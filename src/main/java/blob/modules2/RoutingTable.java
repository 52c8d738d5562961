/*
 * Lists the channel features and hands the list, with the mixer, to ChannelMap.fill. The first
 * ChannelFilter argument is the feature number that ModuleController and the section builders test
 * with hasChannel; each entry also takes 0 and an int array.
 */
package blob.modules2;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

public final class RoutingTable extends ChannelMap {

    public RoutingTable(AbstractMixer mixer) {
        final List<ChannelFilter> filters = new ArrayList<>();
        // Entries are added in this fixed order before fill receives them.
        filters.add(new ChannelFilter(18, 0, new int[] { 0 }));
        filters.add(new ChannelFilter(0, 0, new int[] { 0 }));
        filters.add(new ChannelFilter(1, 0, new int[] { 0, 4, 6, 7 }));
        filters.add(new ChannelFilter(2, 0, new int[] { 0, 4, 6, 7 }));
        filters.add(new ChannelFilter(3, 0, new int[] { 0, 4, 6, 7 }));
        filters.add(new ChannelFilter(4, 0, new int[] { 0, 4, 6, 7 }));
        filters.add(new ChannelFilter(13, 0, new int[] { 0 }));
        filters.add(new ChannelFilter(5, 0, new int[] { 0 }));
        // Unlike most entries, features 6 and 16 leave 0 out of their arrays, and feature 16 also
        // leaves out 6.
        filters.add(new ChannelFilter(6, 0, new int[] { 4, 6, 7 }));
        filters.add(new ChannelFilter(11, 0, new int[] { 0, 4 }));
        filters.add(new ChannelFilter(10, 0, new int[] { 0, 4 }));
        filters.add(new ChannelFilter(12, 0, new int[] { 0 }));
        filters.add(new ChannelFilter(14, 0, new int[] { 0, 4, 7 }));
        filters.add(new ChannelFilter(16, 0, new int[] { 4, 7 }));
        filters.add(new ChannelFilter(17, 0, new int[] { 0 }));
        filters.add(new ChannelFilter(15, 0, new int[] { 0, 4, 7, 6 }));
        // Called last, once the list is complete.
        fill(filters, mixer);
    }

}
