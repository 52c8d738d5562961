/*
 * Describes which modules a channel has, as a list of ChannelFilter entries passed to the
 * inherited fill together with the mixer model. Each entry gives a module number, a 0 and an index
 * list; most of the module numbers are ones that ChainProcessor and its builders pass to
 * hasChannel.
 */
package blob.chain5;

import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

/**
 * Module grouping information of a channel
 */
public final class ModuleLayout extends ChannelMap {
    public ModuleLayout(AbstractMixer model) {
        List<ChannelFilter> groups = new ArrayList<>();

        groups.add(new ChannelFilter(2, 0, new int[]{0, 3, 2, 5}));
        groups.add(new ChannelFilter(3, 0, new int[]{0}));
        groups.add(new ChannelFilter(4, 0, new int[]{0}));
        groups.add(new ChannelFilter(16, 0, new int[]{0, 3, 2, 5, 6}));
        groups.add(new ChannelFilter(5, 0, new int[]{0, 3, 2, 5, 4, 7, 6}));
        groups.add(new ChannelFilter(7, 0, new int[]{0, 3, 2, 5, 4, 7, 6}));
        groups.add(new ChannelFilter(8, 0, new int[]{0, 3}));
        groups.add(new ChannelFilter(6, 0, new int[]{0, 3, 2, 5}));

        groups.add(new ChannelFilter(9, 0, new int[]{0, 3, 2, 5, 4, 7, 6}));
        groups.add(new ChannelFilter(10, 0, new int[]{0, 3, 2, 5, 4, 7, 6}));
        groups.add(new ChannelFilter(11, 0, new int[]{0, 3, 2, 5, 4, 7, 6}));
        groups.add(new ChannelFilter(12, 0, new int[]{0, 3, 2, 5, 4, 7, 6}));
        groups.add(new ChannelFilter(1, 0, new int[]{0, 6}));
        groups.add(new ChannelFilter(13, 0, new int[]{0, 3, 2, 5, 4}));
        groups.add(new ChannelFilter(14, 0, new int[]{0, 3, 2, 5, 4, 7}));
        groups.add(new ChannelFilter(15, 0, new int[]{0, 4, 7}));

        // fill runs once, after every entry is listed, and also takes the mixer model.
        fill(groups, model);
    }
}
