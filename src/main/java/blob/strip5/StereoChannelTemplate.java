/*
 * Builds the stereo channel map by passing fill a list of sixteen ChannelFilter entries and the
 * mixer. Each entry is a number, 0, and an int array, in the order listed.
 */
package blob.strip5;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;
import java.util.ArrayList;
import java.util.List;

public final class StereoChannelTemplate extends ChannelMap {
    public StereoChannelTemplate(final AbstractMixer abstractMixer) {
        final List list;
        (list = new ArrayList<>()).add(new ChannelFilter(15, 0, new int[] { 0, 1, 5, 3, 6 }));
        list.add(new ChannelFilter(0, 0, new int[] { 0, 1, 5, 4, 3 }));
        list.add(new ChannelFilter(2, 0, new int[] { 0, 1, 5, 3 }));
        list.add(new ChannelFilter(3, 0, new int[] { 4, 6 }));
        // Entries 4, 12, 6, 1, 10 and 11 appear only in this map, not in the mono one.
        list.add(new ChannelFilter(4, 0, new int[] { 0 }));
        list.add(new ChannelFilter(12, 0, new int[] { 4 }));
        // The arrays of entries 7 and 9 are longer here than in the mono map: {0, 1, 5, 3} against
        // {0}, and an extra 8 for entry 9.
        list.add(new ChannelFilter(7, 0, new int[] { 0, 1, 5, 3 }));
        list.add(new ChannelFilter(6, 0, new int[] { 0, 1 }));
        list.add(new ChannelFilter(8, 0, new int[] { 0 }));
        list.add(new ChannelFilter(1, 0, new int[] { 0, 4, 6 }));
        list.add(new ChannelFilter(5, 0, new int[] { 0, 1, 5, 3, 4, 6 }));
        list.add(new ChannelFilter(9, 0, new int[] { 0, 1, 5, 3, 4, 8 }));
        list.add(new ChannelFilter(10, 0, new int[] { 0, 1, 3, 4 }));
        list.add(new ChannelFilter(11, 0, new int[] { 4 }));
        list.add(new ChannelFilter(13, 0, new int[] { 0 }));
        list.add(new ChannelFilter(14, 0, new int[] { 5 }));
        this.fill(list, abstractMixer);
    }
}
