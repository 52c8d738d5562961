/*
 * Builds the mute-group panel for a track, with one boolean source per mute group in the context.
 * Each source is either a fixed value, when the path builder gives no path, or a console-bound
 * boolean with the given default.
 */
package blob.trackpanels;

import blob.base2.NonNullBinding;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.MuteDcaGroups;
import blob.tracks.TrackPipeline;
import blob.common.Pair;
import blob.model3.ConstantModel;

public final class BusValuesPanel extends AbstractModule<MuteDcaGroups, TrackPipeline> {

    public BusValuesPanel(TrackPipeline node) {
        super(node);
    }

    public final MuteDcaGroups build() {
        MuteDcaGroups panel= new MuteDcaGroups(context);
        // Sized by the context's mute group count; slot i uses the port info for index i.
        Model<Boolean>[] models= new Model[context.muteGroups.length];

        for (int i = 0; i < models.length; i++) {
            Pair<String, Boolean> entry= factory.pathBuilder.inputPortInfo(i);
            if (entry == null) {
                // A missing entry at any index abandons the whole panel and returns null, even
                // after earlier slots were filled.
                return null;
            }

            if (entry.first == null) {
                // No path: the default itself becomes a constant model, wrapped as a
                // NonNullBinding.
                models[i]= NonNullBinding.wrap(ConstantModel.of(entry.second));
            } else {
                models[i]= boolParam(entry.first, entry.second);
            }
        }

        panel.setMuteSources(models);

        return panel;
    }

}
