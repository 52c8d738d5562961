/*
 * Declares which channel types offer each processing feature and hands the table to fill. Each
 * ChannelFilter pairs a feature id with its channel types. The ids match those DynamicsProcessor
 * passes to hasChannel, for example 12 for the limiter, 8 for the equalizer and 9 for mute and DCA
 * groups.
 */
package blob.processors2;

import blob.mixer14.Channel;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.layout3.ChannelLayout;
import java.util.ArrayList;
import java.util.List;

public final class ProcessorParamLayout extends ChannelMap {

    public ProcessorParamLayout(ChannelLayout layout) {
        // each entry: feature id, then the channels that offer that feature
        List<ChannelFilter> filters = new ArrayList<>();
        // Features 10 and 12 (default routing and the limiter) cover input and aux channels only.
        filters.add(new ChannelFilter(10, 0, new Channel[]{layout.inputType, layout.auxType}));
        filters.add(new ChannelFilter(12, 0, new Channel[]{layout.inputType, layout.auxType}));

        filters.add(new ChannelFilter(0, 0, new Channel[]{layout.inputType, layout.auxType, layout.fxReturnType,
                layout.groupType, layout.stGroup}));
        // Feature 1 adds the main type to feature 0's list, so only feature 1 covers mains.
        filters.add(new ChannelFilter(1, 0, new Channel[]{layout.inputType, layout.auxType, layout.fxReturnType,
                layout.groupType, layout.stGroup, layout.mainType}));
        filters.add(new ChannelFilter(7, 0, new Channel[]{layout.inputType, layout.auxType}));
        // Feature 6 gates the pre-filter, and feature 7 limits the high cut further, to inputs and
        // aux only.
        filters.add(new ChannelFilter(6, 0, new Channel[]{layout.inputType, layout.auxType, layout.groupType,
                layout.stGroup, layout.mixType, layout.stMix, layout.stMain, layout.mainType, layout.matrixType,
                layout.stMatrix}));
        filters.add(new ChannelFilter(8, 0, new Channel[]{layout.inputType, layout.auxType, layout.fxReturnType,
                layout.groupType, layout.stGroup, layout.mixType, layout.stMix, layout.stMain, layout.mainType,
                layout.matrixType, layout.stMatrix}));
        filters.add(new ChannelFilter(13, 0, new Channel[]{layout.groupType, layout.stGroup, layout.mixType,
                layout.stMix, layout.stMain, layout.mainType, layout.matrixType, layout.stMatrix}));
        // Features 4 and 5 split the delay scales: inputs and aux use 4, while buses and mains use
        // 5, and no type appears in both lists.
        filters.add(new ChannelFilter(4, 0, new Channel[]{layout.inputType, layout.auxType}));
        filters.add(new ChannelFilter(5, 0, new Channel[]{layout.groupType, layout.stGroup, layout.mixType,
                layout.stMix, layout.stMain, layout.mainType, layout.matrixType, layout.stMatrix}));
        // Feature 9 has the widest list, adding fx returns, external inputs and playback inputs.
        filters.add(new ChannelFilter(9, 0, new Channel[]{layout.inputType, layout.auxType, layout.fxReturnType,
                layout.externalInputs, layout.playbackInputs, layout.groupType, layout.stGroup, layout.mixType,
                layout.stMix, layout.stMain, layout.mainType, layout.matrixType, layout.stMatrix}));
        this.fill(filters, layout);
    }
}
