/*
 * Builds the mono channel map by passing fill a list of ten ChannelFilter entries and the mixer.
 * Each entry is a number, 0, and an int array, in the order listed.
 */
package blob.strip5;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;
import java.util.ArrayList;
import java.util.List;

public final class MonoChannelTemplate extends ChannelMap {
	public MonoChannelTemplate(AbstractMixer abstractMixer) {
        List list;
        (list = new ArrayList<>()).add(new ChannelFilter(15, 0, new int[] { 0, 1, 5, 3, 6 }));
        list.add(new ChannelFilter(0, 0, new int[] { 0, 1, 5, 4, 3 }));
        list.add(new ChannelFilter(2, 0, new int[] { 0, 1, 5, 3 }));
        list.add(new ChannelFilter(3, 0, new int[] { 4, 6 }));
        list.add(new ChannelFilter(8, 0, new int[] { 0 }));
        list.add(new ChannelFilter(5, 0, new int[] { 0, 1, 5, 3, 4, 6 }));
        // Unlike the stereo map, entry 7 carries only {0} and entry 9 lacks 8. Entries 1, 4, 6,
        // 10, 11 and 12 are absent.
        list.add(new ChannelFilter(7, 0, new int[] { 0 }));
        list.add(new ChannelFilter(9, 0, new int[] { 0, 1, 5, 3, 4 }));
        list.add(new ChannelFilter(13, 0, new int[] { 0 }));
        list.add(new ChannelFilter(14, 0, new int[] { 5 }));
        this.fill(list, abstractMixer);
	}
}
