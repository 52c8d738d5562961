package blob.dynamics5;

import blob.adapter2.DataAdapter;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.model3.Model;

/**
 * Builds a {@link MuteDcaGroups} whose DCA and mute sources are all
 * switches that start off.
 */
public final class BooleanArrayBuilder extends AbstractModule<MuteDcaGroups, EffectInstance> {

    /**
     * @param host the host instance
     */
    public BooleanArrayBuilder(final EffectInstance host) {
        super(host);
    }

    /**
     * Builds the groups with one source per DCA and per mute group.
     *
     * @return the groups instance
     */
    public final MuteDcaGroups build() {
        // One switch per DCA and per mute group; winggroups.RouteSync keeps them in step with the
        // channel's tags.
        final MuteDcaGroups mixer = new MuteDcaGroups(context);
        // The array length follows the model's DCA count; with zero DCAs the array is empty.
        final Model<Boolean>[] statuses = new Model[context.model.dcaType.length];
        for (int i = 0; i < statuses.length; i++) {
            statuses[i] = DataAdapter.of(Boolean.FALSE);
        }
        mixer.setDcaSources(statuses);

        final Model<Boolean>[] mutes = new Model[context.getMuteGroupCount()];
        for (int i = 0; i < mutes.length; i++) {
            mutes[i] = DataAdapter.of(Boolean.FALSE);
        }
        mixer.setMuteSources(mutes);

        return mixer;
    }

}
