/*
 * Configures the batch of channel builders: one ModuleLayout is built from the mixer model at
 * construction and handed to every ChainProcessor that createBuilder makes, so all channels share
 * that layout.
 */
package blob.chain5;

import blob.mapping2.ChannelMap;
import blob.dmixmodule.MixModule;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

/**
 * Class to configure mixer and create module controllers
 */
public final class ChainFactory extends BatchBuilder<MixModule> {
    private final ChannelMap layout;

    public ChainFactory(MixModule model, Selection selection) {
        super(model, selection);

        layout = new ModuleLayout(model.model);
    }

    @Override
    public final ChannelBuilder<MixModule> createBuilder(Channel channel) {
        return new ChainProcessor(this, channel, layout);
    }
}
