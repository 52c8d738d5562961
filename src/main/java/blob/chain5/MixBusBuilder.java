/*
 * Builds MuteDcaGroups from two integer bit masks, one for DCAs and one for mute groups, each flag
 * reading a single bit.
 */
package blob.chain5;

import blob.base2.BitFlagBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * Builds one flag per DCA and per mute group from their bit masks
 */
public final class MixBusBuilder extends AbstractModule<MuteDcaGroups, ChainProcessor> {
    public MixBusBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final MuteDcaGroups build() {
        MuteDcaGroups grp = new MuteDcaGroups(context);

        if (factory.hasChannel(13)) {
            // The mask is stored as a plain integer with no scale.
            Model<Integer> mixBus = intParam(factory.keys.formatSize(0), 0, (BaseScale) null);
            // One flag per DCA, counted by primaryController.count; flag i reads bit 1 << i, so a
            // stored mask of 5 marks DCAs 0 and 2.
            Model<Boolean>[] flags = new Model[context.model.primaryController.count];
            for (int i = 0; i < flags.length; i++)
                flags[i] = new BitFlagBinding(mixBus, (1 << i));

            grp.setDcaSources(flags);
        }

        if (factory.hasChannel(14)) {
            Model<Integer> muteGroups = intParam(factory.keys.formatCount(0), 0, (BaseScale) null);
            // Mute group flags use the same bit layout, one per entry of context.muteGroups.
            Model<Boolean>[] flags = new Model[context.muteGroups.length];
            for (int i = 0; i < flags.length; i++)
                flags[i] = new BitFlagBinding(muteGroups, (1 << i));

            grp.setMuteSources(flags);
        }

        return grp;
    }
}
