package blob.builders;

import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.paths.PathBuilder;
import blob.tracks.BasePipeline;

/**
 * Builds the mute group and DCA assignments of a path-built pipeline's channel, one switch per
 * group at the pipeline's group paths.
 */
public final class BindingArrayFactory extends AbstractModule<MuteDcaGroups, BasePipeline<?, ?>> {

    public BindingArrayFactory(BasePipeline<?, ?> pipeline) {
        super(pipeline);
    }

    @Override
    public final MuteDcaGroups build() {
        PathBuilder paths = factory.pathBuilder;
        MuteDcaGroups groups = new MuteDcaGroups(context);
        // Mute groups are bound only online; DCA assignments are bound whenever the mixer has DCAs.
        if (!factory.offline) {
            Model<Boolean>[] mutes = new Model[context.muteGroups.length];
            for (int i = 0; i < mutes.length; i++) {
                mutes[i] = boolParam(paths.formatCount(i), false);
            }
            groups.setMuteSources(mutes);
        }

        int dcaCount = context.model.primaryController.count;
        if (dcaCount > 0) {
            Model[] dcas = new Model[dcaCount];
            for (int i = 0; i < dcaCount; i++) {
                dcas[i] = boolParam(paths.formatSize(i), false);
            }
            groups.setDcaSources(dcas);
        }

        return groups;
    }
}
