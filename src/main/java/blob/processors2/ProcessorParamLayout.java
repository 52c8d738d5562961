package blob.processors2;

import blob.mixer14.Channel;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.layout3.ChannelLayout;
import java.util.ArrayList;
import java.util.List;

public final class ProcessorParamLayout extends ChannelMap {

    /**
     * The first number of each filter is the feature id tested by hasChannel, and the array lists
     * the channel types that offer it. A type left out of a list never gets that feature.
     */
    public ProcessorParamLayout(ChannelLayout layout) {
        // each entry: feature id, then the channels that offer that feature
        List<ChannelFilter> filters = new ArrayList<>();
        filters.add(new ChannelFilter(10, 0, new Channel[]{layout.monoInputs, layout.stereoInputs}));
        filters.add(new ChannelFilter(12, 0, new Channel[]{layout.monoInputs, layout.stereoInputs}));

        filters.add(new ChannelFilter(0, 0, new Channel[]{layout.monoInputs, layout.stereoInputs, layout.fxReturns,
                layout.groups, layout.stereoGroups}));
        filters.add(new ChannelFilter(1, 0, new Channel[]{layout.monoInputs, layout.stereoInputs, layout.fxReturns,
                layout.groups, layout.stereoGroups, layout.mains}));
        filters.add(new ChannelFilter(7, 0, new Channel[]{layout.monoInputs, layout.stereoInputs}));
        filters.add(new ChannelFilter(6, 0, new Channel[]{layout.monoInputs, layout.stereoInputs, layout.groups,
                layout.stereoGroups, layout.auxes, layout.stereoAuxes, layout.fxSends, layout.mains, layout.matrices,
                layout.stereoMatrices}));
        filters.add(new ChannelFilter(8, 0, new Channel[]{layout.monoInputs, layout.stereoInputs, layout.fxReturns,
                layout.groups, layout.stereoGroups, layout.auxes, layout.stereoAuxes, layout.fxSends, layout.mains,
                layout.matrices, layout.stereoMatrices}));
        filters.add(new ChannelFilter(13, 0, new Channel[]{layout.groups, layout.stereoGroups, layout.auxes,
                layout.stereoAuxes, layout.fxSends, layout.mains, layout.matrices, layout.stereoMatrices}));
        filters.add(new ChannelFilter(4, 0, new Channel[]{layout.monoInputs, layout.stereoInputs}));
        filters.add(new ChannelFilter(5, 0, new Channel[]{layout.groups, layout.stereoGroups, layout.auxes,
                layout.stereoAuxes, layout.fxSends, layout.mains, layout.matrices, layout.stereoMatrices}));
        filters.add(new ChannelFilter(9, 0, new Channel[]{layout.monoInputs, layout.stereoInputs, layout.fxReturns,
                layout.externalInputs, layout.playbackInputs, layout.groups, layout.stereoGroups, layout.auxes,
                layout.stereoAuxes, layout.fxSends, layout.mains, layout.matrices, layout.stereoMatrices}));
        // Filters need to be complete before fill runs, because fill builds the lookup from this
        // list.
        this.fill(filters, layout);
    }
}
