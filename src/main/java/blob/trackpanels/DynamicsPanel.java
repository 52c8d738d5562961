package blob.trackpanels;

import blob.mixer13.DelaySettings;
import blob.panels.PanelBuilder;
import blob.paths.PathBuilder;
import blob.paths.DynamicsPaths;
import blob.pipeline.ChannelBuilder;
import blob.tracks.BasePipeline;

public final class DynamicsPanel extends PanelBuilder<DelaySettings, ChannelBuilder<?>> {

    private final DynamicsPaths pathBuilder;

    /**
     * The path builder is stored as dynamics paths, so it must provide dynamics paths.
     */
    public DynamicsPanel(BasePipeline<?, ?> owner, PathBuilder pathBuilder) {
        super(owner);

        this.pathBuilder= pathBuilder;
    }

    public final DelaySettings build() {
        DelaySettings panel= new DelaySettings();

        panel.setOn(booleanParam(pathBuilder.dynamicsEnabledPath(), false));
        panel.setAmount(scaledParam(pathBuilder.dynamicsAmountPath(), resources.dynamicsFormat));

        return panel;
    }

}
