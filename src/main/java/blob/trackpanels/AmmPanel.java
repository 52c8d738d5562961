package blob.trackpanels;

import blob.mixer11.Channel;
import blob.model3.Model;
import blob.panels.PanelBuilder;
import blob.tracks.TrackPipeline;

public final class AmmPanel extends PanelBuilder<Channel, TrackPipeline> {

    public AmmPanel(TrackPipeline node) {
        super(node);
    }

    /**
     * The enable defaults to off; group and width are registered so the device keeps them in sync.
     */
    public final Channel.Basic build() {
        Channel.Basic m= new Channel.Basic(((TrackPipeline) owner).strip);

        m.setEnabled(booleanParam(((TrackPipeline) owner).pathBuilder.ammEnabledPath(), false));

        Model<Integer> mode= params.createOption(((TrackPipeline) owner).pathBuilder.ammGroupPath(), 0, resources.options("ammGrp"));
        registry.register(mode);

        m.setGroup(mode);

        Model<Float> width= params.createFloat(((TrackPipeline) owner).pathBuilder.ammWidthPath(), 0f, resources.options("ammW"));
        registry.register(width);

        m.setWidth(width);

        return m;
    }

}
