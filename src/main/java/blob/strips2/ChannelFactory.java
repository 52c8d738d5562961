/*
 * Builds one strip builder per channel definition for a mixer session. Every builder shares one
 * ChannelFeatures table, made once from the session model and its settings; the table decides
 * which sections each strip type gets.
 */
package blob.strips2;

import blob.xair.mixers.MixerCore;
import blob.util.Supplier;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;

public final class ChannelFactory extends BatchBuilder<MixerCore>
{
    private final ChannelMap channelMap;

    public ChannelFactory(final MixerCore session, final Selection scope)
    {
        super(session, scope);
        this.channelMap = new ChannelFeatures(session.model, session.getContext());
    }

    @Override
    public final ChannelBuilder<MixerCore> createBuilder(final Channel definition)
    {
        final Supplier.Function2 function;

        // A fresh creator function is fetched for each builder.
        function = MixerCore.factory();
        return new ChannelMixer(this, definition, channelMap, function);
    }
}
