/*
 * Builds a strip's mute-group and DCA memberships from two integer keys, each fanned out into one
 * boolean model per group. ChannelStrip sets maskEnabled from capability 9 and vcaEnabled from
 * capability 10 before it calls buildRouting. When a flag is false, the matching sources are left
 * unset.
 */
package blob.mixer29;

import blob.base2.BitFlagBinding;
import blob.base2.IntMatchBinding;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.strip5.ChannelStrip;

public final class RoutingBuilder extends AbstractModule<MuteDcaGroups, ChannelStrip>
{
    public boolean vcaEnabled;
    public boolean maskEnabled;
    
    public RoutingBuilder(final ChannelStrip channelStrip) {
        super(channelStrip);
    }
    
    public final MuteDcaGroups buildRouting() {
        final MuteDcaGroups muteDcaGroups = new MuteDcaGroups(this.context);
        if (this.maskEnabled) {
            // A bitmask with bit i for mute group i. A mask of 5 (binary 101) marks groups 0 and
            // 2, and the default 0 marks none.
            final Model<Integer> intParam = this.paramSource.forInt(this.factory.prefix + "mgmask", 0);
            this.registry.addHandler(intParam);
            // one flag per mute group bit
            final Model[] muteSources = new Model[6];
            // Only bits 0 to 5 are read, so higher bits in the stored mask have no effect.
            for (int i = 0; i < muteSources.length; ++i) {
                muteSources[i] = new BitFlagBinding(intParam, 1 << i);
            }
            muteDcaGroups.setMuteSources(muteSources);
        }
        if (this.vcaEnabled) {
            // Holds one DCA index, so a strip can be in at most one DCA. The default -1 matches no
            // index.
            final Model<Integer> intParam2 = this.paramSource.forInt(this.factory.prefix + "vca", -1);
            this.registry.addHandler(intParam2);
            // There is one binding per primary controller. Binding i reads as set only while the
            // stored value equals i.
            final Model[] dcaSources = new Model[this.context.model.primaryController.count];
            for (int i = 0; i < dcaSources.length; ++i) {
                dcaSources[i] = new IntMatchBinding(intParam2, i, -1);
            }
            muteDcaGroups.setDcaSources(dcaSources);
        }
        return muteDcaGroups;
    }
}
