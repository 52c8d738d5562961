package blob.alternates;

import blob.adapter2.DataAdapter;
import blob.link3.AbstractSendToggle;
import blob.mixer13.AbstractModule;
import blob.mixer13.BusRouter;
import blob.model3.Model;
import blob.tracks.TrackPipeline;

/**
 * Builds a track's aux link on consoles without an aux path (feature 8): the switch at the
 * channel link path where the console has one, else a switch the console does not hold (off
 * until set here).
 */
public final class AlternateAuxPanelBuilder extends AbstractModule<AbstractSendToggle, TrackPipeline> {

    public AlternateAuxPanelBuilder(TrackPipeline node) {
        super(node);
    }

    @Override
    public final AbstractSendToggle build() {
        BusRouter aux= new BusRouter(factory);
        String path= factory.pathBuilder.channelLinkPath();
        Model<Boolean> enabled= path != null ? boolParam(path, false) : DataAdapter.of(Boolean.FALSE);
        aux.setEnabled(enabled);
        return aux;
    }
}
