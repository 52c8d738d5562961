/*
 * Builds the automixer channel strip: the automixer on flag becomes the strip's mute, the automix
 * group number drives its pan binding and the automix weight drives its level binding, each bound
 * to a console path from the pipeline's path builder.
 */
package blob.trackpanels;

import blob.mixer11.Channel;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.tracks.TrackPipeline;

public final class AmmPanel extends AbstractModule<Channel, TrackPipeline> {

    public AmmPanel(TrackPipeline node) {
        super(node);
    }

    public final Channel.Basic build() {
        Channel.Basic m= new Channel.Basic(factory.output);

        m.bindMute(boolParam(factory.pathBuilder.automixerPath(), false));

        Model<Integer> mode= paramSource.forIntFormatter(factory.pathBuilder.autoMixGroupPath(), 0, io.getScale("ammGrp"));
        registry.addHandler(mode);

        m.bindPan(mode);

        Model<Float> width= paramSource.forFloat(factory.pathBuilder.autoMixWeightPath(), 0f, io.getScale("ammW"));
        registry.addHandler(width);

        m.bindLevel(width);

        return m;
    }

}
