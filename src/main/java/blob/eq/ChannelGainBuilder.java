package blob.eq;

import blob.pipeline.ChannelBuilder;
import blob.text2.TextSpec;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.processors2.DynamicsProcessor;

import java.util.Arrays;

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
        // One boolean per master, all defaulting to unassigned.
        int dcaCount = context.model.primaryController.count;
        Model<Boolean>[] vector = new Model[dcaCount + context.muteGroups.length];
        for (int i = 0; i < vector.length; i++) {
            vector[i] = context.adapterFactory.forBoolean(channelSource.labelFor(channelSource.getSlotOffset(i)), false);
            registry.addHandler(vector[i]);
        }
        gains.setDcaSources(Arrays.copyOf(vector, dcaCount));
        // Links are only set when more than one assignment is allowed.
        if (!context.options.singleAssign) {
            // A console with no mute groups of its own when its channels are built (the GLD, the
            // iLive) keeps its mute sources linked to the DCA switches.
            gains.setMuteSources(context.muteGroups.length == 0 ? vector
                    : Arrays.copyOfRange(vector, dcaCount, vector.length));
        }
        return gains;
    }
}
