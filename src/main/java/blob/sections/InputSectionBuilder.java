/*
 * Builds the channel's mute and DCA group switches, one boolean parameter per group. Mute switches
 * are skipped offline, and their count follows context.muteGroups. DCA switches follow the primary
 * controller count and are set only when that count is above zero.
 */
package blob.sections;

import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.modules2.ModuleController;

/**
 * Builds the mute and DCA group assignments of the channel.
 */
public final class InputSectionBuilder extends AbstractModule<MuteDcaGroups, ModuleController> {

    public InputSectionBuilder(ModuleController pipeline) {
        super(pipeline);
    }

    public final MuteDcaGroups build() {
        final MuteDcaGroups routing = new MuteDcaGroups(context);
        if (!factory.offline) {
            // An empty mute group array still sets an empty array of sources.
            final Model<Boolean>[] mutes = new Model[context.muteGroups.length];
            for (int i = 0, length = mutes.length; i < length; i++) {
                mutes[i] = boolParam(factory.pathBuilder.formatCount(i), false);
            }
            routing.setMuteSources(mutes);
        }

        final int dcaCount = context.model.primaryController.count;
        // With zero DCAs setDcaSources is never called.
        if (dcaCount > 0) {
            final Model[] dcas = new Model[dcaCount];
            for (int i = 0; i < dcaCount; i++) {
                dcas[i] = boolParam(factory.pathBuilder.formatSize(i), false);
            }
            routing.setDcaSources(dcas);
        }

        return routing;
    }

}
