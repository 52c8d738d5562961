/*
 * Builds the mute and DCA groups for one channel. It makes one Boolean model per primary
 * controller, each labelled from the text spec's slot offset, defaulting to false and registered
 * with the handler registry. The same model array feeds the DCA sources and, unless single-assign
 * is set, the mute sources as well.
 */
package blob.eq;

import blob.pipeline.ChannelBuilder;
import blob.text2.TextSpec;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.processors2.DynamicsProcessor;

/**
 * Builds one assignment switch per master.
 */
public final class ChannelGainBuilder extends AbstractModule<MuteDcaGroups, ChannelBuilder<?>> {

    private final TextSpec channelSource;

    public ChannelGainBuilder(DynamicsProcessor factory, TextSpec channelSource) {
        super(factory);
        this.channelSource = channelSource;
    }

    public final MuteDcaGroups buildChannelGain() {
        MuteDcaGroups gains = new MuteDcaGroups(context);
        // The array length follows primaryController.count, so 8 controllers give 8 switches with
        // slot offsets 0 to 7.
        Model<Boolean>[] vector = new Model[context.model.primaryController.count];
        for (int i = 0; i < vector.length; i++) {
            vector[i] = context.adapterFactory.forBoolean(channelSource.labelFor(channelSource.getSlotOffset(i)), false);
            registry.addHandler(vector[i]);
        }
        gains.setDcaSources(vector);
        // When singleAssign is true, only the DCA sources are set, and the mute sources stay as
        // the new group left them.
        if (!context.options.singleAssign) {
            gains.setMuteSources(vector);
        }
        return gains;
    }
}
