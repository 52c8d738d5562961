package blob.builders;

import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;
import blob.protocol.ChannelLabels;
import blob.view2.BaseView;

/**
 * Builds a phone-app strip's mute group and DCA assignments: one switch per mute group of the
 * mixer and one per DCA of its model, at the paths of the strip's {@link ChannelLabels}.
 */
public final class GroupBuilder extends AbstractModule<MuteDcaGroups, BaseView<?, ChannelLabels>> {

    public GroupBuilder(BaseView<?, ChannelLabels> view) {
        super(view);
    }

    @Override
    public final MuteDcaGroups build() {
        ChannelLabels keys = factory.handler;
        MuteDcaGroups groups = new MuteDcaGroups(context);

        Model<Boolean>[] mutes = new Model[context.muteGroups.length];
        for (int i = 0; i < mutes.length; i++) {
            mutes[i] = boolParam(keys.muteGroupKey(i), false);
        }
        groups.setMuteSources(mutes);

        Model<Boolean>[] dcas = new Model[context.model.dcaType.length];
        for (int i = 0; i < dcas.length; i++) {
            dcas[i] = boolParam(keys.dcaKey(i), false);
        }
        groups.setDcaSources(dcas);
        return groups;
    }
}
