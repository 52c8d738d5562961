package blob.trackpanels;

import blob.link3.AbstractSendToggle;
import blob.mixer13.AbstractModule;
import blob.mixer13.BusRouter;
import blob.tracks.TrackPipeline;

/**
 * Builds a track's aux link (feature 13): the switch at the aux path, which routes the channel to
 * its aux bus and enables the level sends that target it.
 */
public final class AuxPanelBuilder extends AbstractModule<AbstractSendToggle, TrackPipeline> {

    private final String path;

    public AuxPanelBuilder(TrackPipeline node, String path) {
        super(node);
        this.path= path;
    }

    @Override
    public final AbstractSendToggle build() {
        BusRouter aux= new BusRouter(factory);
        aux.setEnabled(boolParam(path, false));
        return aux;
    }
}
