/*
 * Card view for an effect, with a header card, a footer that is always expanded, and a mode
 * section. bindItem first lets the base card bind, then passes the effect to each of the three
 * sections. createItems gives the order the cards are laid out in.
 */
package blob.preamp;

import blob.element.LayoutItem;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.mixer13.DynamicsSettings;
import blob.plot.view.BaseCardView.AltExtraCard;
import blob.plot.view.BaseCardView;
import blob.plot.view.Cards.CardHeader;
import blob.plot.view.BaseCardView.SectionPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;

/**
 * Card view for an effect with a header, an expanded footer and a mode section.
 */
public final class ControlPanel extends AltExtraCard {
    private final CardHeader inputGain = new CardHeader(super.screenMgr);
    private final BaseCardView.Footer outputGain = new BaseCardView.Footer(super.screenMgr);
    private final ModePanel modePanel = new ModePanel(super.screenMgr);

    public ControlPanel(final ScreenManager screenManager, final Holder<String> holder) {
        super(screenManager, holder);
        super.addChild(inputGain);
        super.addChild(outputGain);
        super.addChild(modePanel);
    }

    /**
     * The effect must also be a DynamicsSettings, or the cast in the last step throws
     * ClassCastException.
     */
    @Override public final void bindItem(final BaseEffect baseEffect, final Track track, final MixerBase<?> mixerBase) {
        super.bindItem(baseEffect, track, mixerBase);
        inputGain.applyParams(baseEffect);
        // The footer is marked expanded before it is bound, each time an item is bound.
        outputGain.expanded = true;
        outputGain.bind(baseEffect);
        modePanel.applyState((DynamicsSettings)baseEffect);
    }

    /**
     * The cards are laid out in this order: header, footer, mode section.
     */
    @Override public final LayoutItem[] createItems() {
        return new LayoutItem[] { inputGain, outputGain, modePanel };
    }

    /**
     * The mode section pairs a "Mode" selector with a slider.
     */
    public static final class ModePanel extends SectionPanel
    {
        private final SignalBase modeLabel;
        private final BarSlider modeSelector;

        public ModePanel(final ScreenManager screenManager) {
            super(screenManager);
            this.modeLabel = new SignalBase(super.screenMgr, "Mode");
            this.modeSelector = new BarSlider(super.screenMgr);
            super.addChild(this.modeSelector);
            super.addChild(this.modeLabel);
        }

        /**
         * The slider is bound to the settings' knee and the labelled selector to its mode.
         */
        public final void applyState(final DynamicsSettings dynamicsSettings) {
            this.modeSelector.attachSource(dynamicsSettings.knee);
            this.modeLabel.setSource(dynamicsSettings.mode);
        }
    }
}
