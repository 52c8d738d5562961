/*
 * Builds a MuteDcaGroups for the host context, creating one boolean parameter for each mute group
 * and each DCA, named by the two mapping functions.
 */
package blob.mixer13;

import blob.model3.Model;
import blob.pipeline.ChannelBuilder;
import blob.util.Supplier;

public final class GroupSetBuilder<T extends ChannelBuilder<?>> extends AbstractModule<MuteDcaGroups, T> {

    private final Supplier.Function2<String, Integer> muteMap;
    private final Supplier.Function2<String, Integer> dcaMap;

    public GroupSetBuilder(T host, Supplier.Function2<String, Integer> muteMap,
                           Supplier.Function2<String, Integer> dcaMap) {
        super(host);
        this.muteMap = muteMap;
        this.dcaMap = dcaMap;
    }

    /**
     * muteMap fills an array sized by the host's mute group count and is passed to setMuteSources,
     * while dcaMap fills the DCA-count array for setDcaSources.
     */
    public final MuteDcaGroups build() {
        MuteDcaGroups groups = new MuteDcaGroups(context);
        // A null map skips that set and leaves the group's sources empty. Each model starts false
        // and is named by map.get(i), so index 0 uses the name for group 0.
        if (muteMap != null) {
            Model[] models = new Model[context.muteGroups.length];
            for (int i = 0; i < models.length; i++) {
                models[i] = boolParam(muteMap.get(i), false);
            }
            groups.setMuteSources(models);
        }
        if (dcaMap != null) {
            // The DCA count comes from the host model's primary controller, not from
            // context.muteGroups.
            Model[] models = new Model[context.model.primaryController.count];
            for (int i = 0; i < models.length; i++) {
                models[i] = boolParam(dcaMap.get(i), false);
            }
            groups.setDcaSources(models);
        }
        return groups;
    }
}
