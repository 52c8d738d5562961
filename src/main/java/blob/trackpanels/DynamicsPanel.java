/*
 * Builds the track's delay settings: an on flag that defaults to off and a delay time on the delay
 * time scale, each bound to a console path from the path builder the caller passes in.
 */
package blob.trackpanels;

import blob.mixer13.DelaySettings;
import blob.mixer13.AbstractModule;
import blob.paths.PathBuilder;
import blob.paths.DynamicsPaths;
import blob.pipeline.ChannelBuilder;
import blob.tracks.BasePipeline;

public final class DynamicsPanel extends AbstractModule<DelaySettings, ChannelBuilder<?>> {

    private final DynamicsPaths pathBuilder;

    public DynamicsPanel(ChannelBuilder<?> owner, PathBuilder pathBuilder) {
        super(owner);

        this.pathBuilder= pathBuilder;
    }

    public final DelaySettings build() {
        DelaySettings panel= new DelaySettings();

        panel.setOn(boolParam(pathBuilder.getStartPoint(), false));
        panel.setTime(floatParam(pathBuilder.toPathString(), io.delayTime));

        return panel;
    }

}
