/*
 * Creates a channel builder for each channel of the mixer layout, with all builders sharing one
 * ProcessorParamLayout built at construction. The layout's main channel type gets a
 * MasterDynamicsProcessor, and every other channel gets a DynamicsProcessor.
 */
package blob.processors2;

import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.mixer37.MixerBase;
import blob.mixer17.MixerModule;
import blob.slots2.Selection;

public final class DynamicsProcessorFactory extends BatchBuilder<MixerBase<? extends ChannelLayout>> {
    
    private final ProcessorParamLayout processorLayout;

    public DynamicsProcessorFactory(MixerModule source, Selection selection) {
        super(source, selection);
        this.processorLayout = new ProcessorParamLayout((ChannelLayout) source.model);
    }

    @Override
    public final ChannelBuilder<MixerBase<? extends ChannelLayout>> createBuilder(Channel channel) {
        // This is an identity comparison against the layout's mainType.
        if (channel == ((ChannelLayout) source.model).mainType) {
            return new MasterDynamicsProcessor(this, channel, processorLayout);
        }
        return new DynamicsProcessor(this, channel, processorLayout);
    }
}
