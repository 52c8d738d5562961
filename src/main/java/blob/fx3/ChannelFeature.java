/*
 * Supplies BaseFeature with an indexed fader panel created with index 2, and reports a channel
 * count of 11, which BaseFeature passes to the search dispatched on click.
 */
package blob.fx3;

import blob.strip3.StripItem;
import blob.registry.ModuleRegistry;
import blob.processors.ProcessorPanel;
import blob.screen2.ScreenManager;

public final class ChannelFeature extends BaseFeature {

    public ChannelFeature(StripItem el) { super(el); }

    @Override protected final int channelCount() { return 11; }

    @Override
    protected final ProcessorPanel<?> createChannel(ScreenManager ctx) {
        return ModuleRegistry.createIndexedFader(ctx, 2);
    }
}
