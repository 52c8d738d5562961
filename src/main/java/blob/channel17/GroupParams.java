/*
 * Builds the mute and DCA group assignments of a strip from two packed integer parameters,
 * "/grp/mute" and "/grp/dca", and exposes each bit as its own binding.
 */
package blob.channel17;

import blob.base2.BitFlagBinding;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.channel6.BaseStrip;

public final class GroupParams extends AbstractModule<MuteDcaGroups, BaseStrip<?, ?>> {
    public GroupParams(BaseStrip<?, ?> baseStrip) {
        super(baseStrip);
    }

    public final MuteDcaGroups build() {
        String name3 = this.factory.stripParams.getChannelPath();
        MuteDcaGroups muteDcaGroups = new MuteDcaGroups(this.context);
        Model muteParam = this.paramSource.forInt(name3 + "/grp/mute", 0);
        this.registry.addHandler(muteParam);
        // one binding per bit of the packed group value
        Model[] muteSources = new Model[this.context.getMuteGroupCount()];
        for (int bit = 0; bit < muteSources.length; bit++) {
            // Bit n uses mask 1 << n, so a stored 5 sets groups 0 and 2; the number of bindings is
            // the context's mute group count.
            muteSources[bit] = new BitFlagBinding(muteParam, 1 << bit);
        }
        muteDcaGroups.setMuteSources(muteSources);
        Model dcaParam = this.paramSource.forInt(name3 + "/grp/dca", 0);
        this.registry.addHandler(dcaParam);
        // The DCA binding count is the primary controller count, with bits masked the same way.
        Model[] dcaSources = new Model[this.context.model.primaryController.count];
        for (int bit = 0; bit < dcaSources.length; bit++) {
            dcaSources[bit] = new BitFlagBinding(dcaParam, 1 << bit);
        }
        muteDcaGroups.setDcaSources(dcaSources);
        return muteDcaGroups;
    }
}
