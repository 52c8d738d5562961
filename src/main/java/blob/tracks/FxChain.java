/*
 * Registers, for each feature number, a start value and a list of integers, and hands the whole
 * list to the mixer map through fill. Feature 16 is added only when the "amm" setting is true,
 * with start 8; every other entry has start 0. TrackPipeline and the panel builders ask for
 * entries by feature number through hasChannel and findChannel.
 */
package blob.tracks;

import blob.device10.PartBase;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

public final class FxChain extends ChannelMap {

    public FxChain(AbstractMixer mixer, PartBase options) {
        List<ChannelFilter> filters= new ArrayList<>();

        // The automixer entry exists only when the "amm" setting is on; its start of 8 is what
        // TrackPipeline compares the sequence against, so only sequences 0 to 7 get an automixer
        // strip.
        if (options.getSettings().getBoolean("amm", false)) {
            filters.add(new ChannelFilter(16, 8, new int[] {0}));
        }

        filters.add(new ChannelFilter(0, 0, new int[] {0, 1, 3}));

        filters.add(new ChannelFilter(1, 0, new int[] {0, 1, 3, 4, 6, 7}));

        filters.add(new ChannelFilter(9, 0, new int[] {0, 1, 3, 4, 6, 2, 7}));

        filters.add(new ChannelFilter(2, 0, new int[] {0, 1, 3}));
        filters.add(new ChannelFilter(3, 0, new int[] {0, 1, 3, 4, 6, 7}));
        filters.add(new ChannelFilter(18, 0, new int[] {0, 1, 3}));
        filters.add(new ChannelFilter(4, 0, new int[] {0, 1, 3}));
        filters.add(new ChannelFilter(7, 0, new int[] {0}));

        filters.add(new ChannelFilter(5, 0, new int[] {0, 1, 3, 4, 6, 7}));
        filters.add(new ChannelFilter(11, 0, new int[] {0, 1, 3, 4, 6}));
        filters.add(new ChannelFilter(10, 0, new int[] {0, 1, 3, 4}));

        filters.add(new ChannelFilter(6, 0, new int[] {4, 6}));

        filters.add(new ChannelFilter(13, 0, new int[] {0, 1, 3}));
        filters.add(new ChannelFilter(8, 0, new int[] {4, 7}));

        filters.add(new ChannelFilter(15, 0, new int[] {0, 1, 3, 4, 6, 7}));

        // fill receives the entries in the order they were added.
        fill(filters, mixer);
    }

}
