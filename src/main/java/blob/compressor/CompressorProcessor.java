/*
 * A dynamics card that holds five sections, each added as a child and listed as a layout item in
 * this order: a flags card, a three-slider card, knee settings, a signal source panel and a
 * limiter section. Binding an effect runs the inherited binding first and gives the effect to the
 * first two cards. It then links the knee settings to the effect and to the flags card, points the
 * source panel at the effect's sidechain source with the channel, and selects the channel in the
 * limiter section.
 */
package blob.compressor;

import blob.element.LayoutItem;
import blob.buttons.ToggleButton;
import blob.channel.SignalSourcePanel;
import blob.vipanels.DynamicsPanel;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.plot.view.BaseCardView;

public final class CompressorProcessor extends BaseCardView.AltExtraCard {

    @Override
    public final void bindItem(BaseEffect comp, Track channel, MixerBase<?> input) {
        super.bindItem(comp, channel, input);

        gainSection.bindEffect(comp);
        limiterSection.bindEffect(comp);

        // The flags card is handed over here so that the effect's auto-time value can switch its
        // enabled state.
        kneeSection.bind(comp, gainSection);
        meterSection.applySource(comp.getSidechainSource(), channel);
        outputSection.onSelected(channel);
    }

    /**
     * Knee toggles for one effect. The panel also listens to the effect's auto-time model, so the
     * linked flags card's enabled state follows that value.
     */
    final static class KneeSettings extends BaseCardView.SectionPanel implements DataListener {

        @Override
        public final void dispose() {
            super.dispose();

            // Unregisters from the auto-time model, if one was bound, so a disposed panel gets no
            // more callbacks.
            if (autoTimeControl != null) {
                autoTimeControl.removeListener(this);
            }
        }

        private void applyAutoTime(final Boolean value) {

            dynamicsControls.onEnabledChanged(value);
        }

        public final void bind(final BaseEffect comp, BaseCardView.FlagsCard dynamicsControls) {

            this.dynamicsControls = dynamicsControls;

            // Bind soft knee toggle
            softKneeParam.setStateValue(comp.getBinding(DynamicsParams.softKnee));
            // Bind auto time toggle and follow its changes
            if (autoTimeControl != null) {
                // The listener is removed from the previously bound model before it is replaced;
                // otherwise changes on the old effect would keep driving this panel's flags card.
                autoTimeControl.removeListener(this);
            }
            autoTimeControl = comp.getBinding(DynamicsParams.autoTime);

            if (autoTimeControl != null) {
                autoTimeControl.addListener(this);
                autoTimeParam.setStateValue(autoTimeControl);
                // The current value is pushed at once rather than on the next change, so the flags
                // card matches the effect right after binding.
                applyAutoTime(autoTimeControl.getValue());
            } else {
                // With no auto-time binding the toggle is only shown as off, and the flags card's
                // enabled state is left as it was.
                autoTimeParam.applyValue(false);
            }
        }

        @Override
        public final void dataChanged(Object value, Object previous) {
            // This is the listener callback. The value is cast to Boolean, so the auto-time model
            // is expected to carry booleans.
            applyAutoTime((Boolean) value);
        }

        private Model<Boolean> autoTimeControl;

        private BaseCardView.FlagsCard dynamicsControls;

        protected final ToggleButton autoTimeParam = new ToggleButton(screenMgr, "Auto time");

        protected final ToggleButton softKneeParam = new ToggleButton(screenMgr, "Soft Knee");

        protected KneeSettings(ScreenManager context1)  {
            super(context1);

            // Attach children
            addChild(softKneeParam);
            addChild(autoTimeParam);
        }
    }

    private final BaseCardView.FlagsCard gainSection = new BaseCardView.FlagsCard(screenMgr);

    private final BaseCardView.ThreeSliderCard limiterSection = new BaseCardView.ThreeSliderCard(screenMgr);

    private final KneeSettings kneeSection = new KneeSettings(screenMgr);

    private final SignalSourcePanel meterSection = new SignalSourcePanel(screenMgr);

    private final DynamicsPanel.LimiterSection outputSection = new DynamicsPanel.LimiterSection(screenMgr);

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[] {gainSection, limiterSection, kneeSection, meterSection, outputSection};
    }

    public CompressorProcessor(ScreenManager ctx, Holder<String> holder)  {
        super(ctx, holder);
        // The three-slider card is enabled from construction onward, before any effect is bound.
        limiterSection.enabled = true;

        addChild(gainSection);
        addChild(limiterSection);
        addChild(kneeSection);
        addChild(meterSection);
        addChild(outputSection);
    }

}
