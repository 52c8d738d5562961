/*
 * Builds the "AMM" send channel for one strip. The result is a Channel.Basic on the factory's
 * output whose processor is a GatedFloatProperty. One boolean parameter drives both the channel's
 * mute binding and the processor's gate. A float parameter, scaled by the "ammWeight" scale,
 * drives the level.
 */
package blob.amm;

import blob.binding3.GatedFloatProperty;
import blob.mixer11.Channel;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.pipeline.ChannelBuilder;
import blob.commands2.LabelProvider;
import blob.view2.BaseView;

public final class AmmBuilder extends AbstractModule<Channel, ChannelBuilder<?>> {
    private final LabelProvider labels;

    public AmmBuilder(ChannelBuilder<?> view, LabelProvider labelProvider) {
        super(view);
        this.labels = labelProvider;
    }

    public final Channel.Basic build() {
        Channel.Basic basic = new Channel.Basic(factory.output);
        GatedFloatProperty bindableFloatProperty = new GatedFloatProperty();
        basic.processor = bindableFloatProperty;
        // The source is an identity function, so each input value is returned unchanged.
        bindableFloatProperty.source = f -> f;
        Node2 context = basic.getProperties();
        context.name = "AMM";
        context.category = 23;
        // The node starts disabled, with category 23.
        context.setEnabled(false);

        // The title parameter defaults to true and must exist before both bindMute and bindEnabled
        // below, which share it.
        Model<Boolean> fader = boolParam(this.labels.getTitle(), true);
        basic.bindMute(fader);

        basic.bindLevel(floatParam(this.labels.getSubtitle(), this.io.getScale("ammWeight")));

        // The processor is gated on the same fader model that mutes the channel, with -120f passed
        // alongside it.
        bindableFloatProperty.bindEnabled(fader, -120f);
        bindableFloatProperty.setValue(-10f);

        return basic;
    }
}
