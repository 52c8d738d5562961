/*
 * Channel map that lists one ChannelFilter per entry, each an id, a count and usually an int
 * array, in a fixed order and hands the list with d to fill. Some counts derive from d's array
 * lengths or depth.
 */
package blob.table2;

import blob.delayline.DelayLineBase;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import java.util.ArrayList;
import java.util.List;

public final class TableSetA extends ChannelMap {
    public TableSetA(final DelayLineBase d) {
        final List<ChannelFilter> s = new ArrayList<>();
        s.add(new ChannelFilter(0, 1, new int[]{0, 1}));
        s.add(new ChannelFilter(1, 2, new int[]{0, 1, 3, 2}));
        s.add(new ChannelFilter(22, 1, new int[]{0}));
        s.add(new ChannelFilter(21, 3, new int[]{4}));
        // The only entry built without an int array.
        s.add(new ChannelFilter(2, 2));
        s.add(new ChannelFilter(17, 2, new int[]{2}));
        s.add(new ChannelFilter(14, 1, new int[]{0, 1, 3, 5, 6}));
        s.add(new ChannelFilter(3, 1, new int[]{0, 1, 3, 5}));
        // Id 1 appears twice with different arrays, as does id 6 further down.
        s.add(new ChannelFilter(1, 2, new int[]{5, 4, 6, 8}));
        s.add(new ChannelFilter(4, 1, new int[]{0, 1, 5, 4}));
        s.add(new ChannelFilter(6, 3, new int[]{0}));
        s.add(new ChannelFilter(7, 7, new int[]{0}));
        s.add(new ChannelFilter(8, 8, new int[]{0, 1, 5, 4, 6}));
        s.add(new ChannelFilter(19, 34, new int[]{4, 6}));
        s.add(new ChannelFilter(6, 8, new int[]{4, 6}));
        s.add(new ChannelFilter(9, 18, new int[]{0, 1, 3, 5, 4, 6}));
        s.add(new ChannelFilter(20, 2, new int[]{4, 6}));
        // E.g. a mixType of length 4 gives a count of 12; outputGroup below is doubled the same
        // way.
        s.add(new ChannelFilter(10, 3 * d.mixType.length, new int[]{0, 1, 3}));
        s.add(new ChannelFilter(15, 2 * d.outputGroup.length, new int[]{0, 1}));
        s.add(new ChannelFilter(11, d.depth, new int[]{0, 1, 3, 5, 4, 2, 6}));
        s.add(new ChannelFilter(12, 4, new int[]{0, 1, 3, 5, 8}));
        s.add(new ChannelFilter(16, d.returnGroup.length, new int[]{0, 1, 3}));
        s.add(new ChannelFilter(13, d.busGroup.length, new int[]{0, 1, 3, 5, 4, 6}));
        // The only entry registered with a count of 0.
        s.add(new ChannelFilter(23, 0, new int[]{0, 1, 3, 2, 5, 4, 8}));
        fill(s, d);
    }
}
