/*
 * Shows the link settings of a transient controller module: a link toggle and two identical
 * channel strips, one for each of the module's two channels. The host calls layoutItems with the
 * module, which is cast and handed to loadLink. That sets the toggle's state and rebinds each
 * strip's controls to its channel's parameters. createContent arranges the toggle beside a column
 * holding both strips. The widgets are created once as fields and added as children in the
 * constructor, so loading another module only rebinds them.
 */
package blob.fxpanel;

import blob.abs.PaddedNode;
import blob.ui.Metrics;

/** Link channel settings */
public final class LinkEffectPanel extends blob.mixer10.ContentLayout {
    private final blob.buttons.ToggleButton linkLabel = new blob.buttons.ToggleButton(screenMgr, "Link");
    private final LinkSettings linkSettings = new LinkSettings(screenMgr);
    private final LinkSettings linkOptions = new LinkSettings(screenMgr);

    public LinkEffectPanel(final blob.screen2.ScreenManager screen) {
        super(screen);

        addChild(linkLabel);
        addChild(linkSettings);
        addChild(linkOptions);
    }

    /**
     * The module must be a TransientController; any other type makes the cast fail with a
     * ClassCastException.
     */
    @Override
    public final void layoutItems(final blob.rack2.Module<?> module, final blob.fx4.ParamSlot slot, final int structureId, final blob.mixer37.MixerBase<?> context) {
        final blob.modules4.TransientController eff = (blob.modules4.TransientController) module;

        loadLink(eff);
    }

    /**
     * The first strip always takes channelA and the second channelB, matching their top-to-bottom
     * order in the content column.
     */
    private void loadLink(final blob.modules4.TransientController eff) {
        linkLabel.setStateValue(eff.link);
        linkSettings.onSelected(eff.channelA);
        linkOptions.onSelected(eff.channelB);
    }

    @Override
    public final blob.element.LayoutItem createContent() {
        final blob.abs.HorizontalLayout layout = new blob.abs.HorizontalLayout(0, Metrics.unit);

        layout.addChild(new PaddedNode(linkLabel).build());

        final blob.abs.ColumnLayout channels = new blob.abs.ColumnLayout(0, Metrics.unit);
        channels.addChild(linkSettings);
        channels.addChild(linkOptions);
        layout.addChild(channels.build());

        // build is called on the aligned wrapper for its effect, and the wrapper itself, not
        // build's return value, is handed back.
        final blob.abs.AlignedLayout aligned = new blob.abs.AlignedLayout(layout.build());
        aligned.build();
        return aligned;
    }


    /**
     * One channel strip, with a slot label on top, an enable button at the bottom and a row of
     * controls between them. The same class serves both channels; only the parameters bound in
     * onSelected differ.
     */
    static final class LinkSettings extends blob.widget3.ActorPanel {
        public final blob.anim.Button enabled = new blob.anim.Button(screenMgr);
        public final blob.widget2.Label slot = new blob.widget2.Label(screenMgr, "1");

        public final blob.buttons.ToggleButton.TextToggle envelope = new blob.buttons.ToggleButton.TextToggle(screenMgr);
        public final blob.aec.BarSlider delay = new blob.aec.BarSlider(screenMgr);
        public final blob.aec.BarSlider attack = new blob.aec.BarSlider(screenMgr);
        public final blob.aec.BarSlider release = new blob.aec.BarSlider(screenMgr);
        public final blob.aec.BarSlider sustain = new blob.aec.BarSlider(screenMgr);

        public final blob.selectors.SignalBase trigger = new blob.selectors.SignalBase(screenMgr);

        public LinkSettings(blob.screen2.ScreenManager screenManager) {
            super(screenManager);

            addChild(enabled);
            addChild(slot);
            addChild(envelope);
            addChild(delay);
            addChild(attack);
            addChild(release);
            addChild(sustain);
            addChild(trigger);
        }

        /**
         * Rebinds every control to the given channel, so calling it again with another channel
         * moves the strip over. Sliders bind to the keys exactly as written; for example, the
         * release slider drives the hold key and the delay slider drives inGain.
         */
        public final void onSelected(final blob.modules4.TransientController.TransientParams channel) {
            envelope.bind(channel, blob.mixer13.ParamKeys.on);
            delay.bindValue(channel,  blob.mixer13.ParamKeys.DynamicsParams.inGain);
            attack.bindValue(channel,  blob.mixer13.ParamKeys.DynamicsParams.attack);
            release.bindValue(channel,  blob.mixer13.ParamKeys.DynamicsParams.hold);
            sustain.bindValue(channel, blob.mixer13.ParamKeys.gain);

            // The trnsMd binding goes through a boolean-to-int converter before it feeds the
            // selector, whose two choices are listed Continuous first, then Transient.
            final blob.base2.BoolIntConverter trans = new blob.base2.BoolIntConverter(channel.getBinding("trnsMd"));
            trigger.bindItems(trans, new blob.choice.Holder[]{blob.choice.Holder.of("Continuous"), blob.choice.Holder.of("Transient")});
        }

        @Override
        public final blob.element.LayoutItem createScene() {
            final blob.abs.HeaderFooterLayout layout = new blob.abs.HeaderFooterLayout();
            layout.footer = enabled;
            layout.header = slot;

            final blob.abs.HorizontalLayout sliders = new blob.abs.HorizontalLayout(0, Metrics.unit);
            sliders.addChild(envelope);
            sliders.addChild(delay);
            sliders.addChild(attack);
            sliders.addChild(release);
            sliders.addChild(sustain);
            sliders.addChild(trigger);
            sliders.build();
            layout.addChild(sliders);

            layout.build();
            return layout;
        }
    }
}
