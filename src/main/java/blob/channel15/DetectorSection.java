/*
 * A card for a dynamics effect's detector. It binds a mode control, a flags view, an
 * attack/release/auto-time section, a sidechain filter and a grid of meter-mode buttons to one
 * DynamicsItemParser. bindItem also subscribes the card to the effect's autoTime boolean model.
 * Each change to that model goes through dataChanged into updateBypass, which sets the flags
 * view's enabled state and shows or hides the Lin and Log buttons. The subscription moves with
 * each bind and is dropped in dispose.
 */
package blob.channel15;

import blob.anim.Button;
import blob.aec.BarSlider;
import blob.base2.IntMatchBinding;
import blob.buttons.ToggleButton;
import blob.plot.view.BaseCardView;
import blob.choice.Holder;
import blob.dynamics7.DynamicsItemParser;
import blob.effect7.BaseEffect;
import blob.sidechain2.FilterPanel;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;

public final class DetectorSection extends BaseCardView.AltExtraCard implements DataListener {

    private final BaseCardView.LinearControl detectorMode = new BaseCardView.LinearControl(screenMgr);
    private final BaseCardView.FlagsCard detectorView    = new BaseCardView.FlagsCard(screenMgr);

    private final AutoTimeSection  autoTimeSection = new AutoTimeSection(screenMgr);
    private final FilterPanel      thresholdSection = new FilterPanel(screenMgr);
    private final MeterPanel       meterPanel     = new MeterPanel(screenMgr);

    /**
     * Set by bindItem. dispose checks it as a sign that a bind has happened.
     */
    private DynamicsItemParser channelParams;
    /**
     * The model this card currently listens to. It is kept so the listener can be removed from it
     * on rebind or dispose.
     */
    private Model<Boolean> bypassSource;

    public DetectorSection(ScreenManager screen, Holder<String> triggerText) {
        super(screen, triggerText);

        addChild(detectorMode);
        addChild(detectorView);

        addChild(autoTimeSection);

        addChild(thresholdSection);
        addChild(meterPanel);
    }

    @Override
    public final void bindItem(
        BaseEffect params, Track track, MixerBase<?> mixer
    )
    {
        // params must be a DynamicsItemParser, or this cast throws ClassCastException before any
        // child is bound.
        channelParams = (DynamicsItemParser) params;
        super.bindItem(params, track, mixer);
        detectorMode.bind(params);
        detectorView.bindEffect(params);

        autoTimeSection.onSelected(channelParams);
        thresholdSection.setPatch(channelParams.sidechain, track);
        meterPanel.onSelected(channelParams);

        DynamicsParams keys = null;

        // Detach from the previous effect's model first. Otherwise a rebind would leave the card
        // reacting to an effect it no longer shows.
        if (bypassSource != null) {
            bypassSource.removeListener(this);
        }
        bypassSource = params.getBinding(keys.autoTime);
        // If the effect has no such binding, no listener is added and the children keep their
        // earlier states. Otherwise the current value is applied at once, so the view matches
        // without waiting for a change.
        if (bypassSource != null) {
            bypassSource.addListener(this);
            updateBypass(bypassSource.getValue());
        }
    }

    @Override
    public final LayoutItem[] createItems() {
        // In this layout order the flags view comes before the mode control, the reverse of the
        // addChild order.
        return new LayoutItem[] {
            detectorView, detectorMode,
            autoTimeSection, thresholdSection, meterPanel
        };
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (channelParams != null && bypassSource != null) {
            bypassSource.removeListener(this);
        }
    }

    /**
     * Example: true enables the flags view through onEnabledChanged(true) and hides Lin and Log,
     * because setActive negates its argument.
     */
    private void updateBypass(Boolean bypass) {
        detectorView.onEnabledChanged(bypass);
        meterPanel.setActive(bypass);
    }

    @Override
    public final void dataChanged(Object data, Object caller) {
        // The card registers only on the autoTime model, so data is that model's Boolean.
        updateBypass((Boolean) data);
    }

    public static class AutoTimeSection extends BaseCardView.SectionPanel {

        protected final BarSlider attackKnob = new BarSlider(screenMgr);
        protected final BarSlider releaseKnob = new BarSlider(screenMgr);
        protected final ToggleButton autoTimeSwitch = new ToggleButton(screenMgr, "Auto time");

        public AutoTimeSection(ScreenManager screen) {
            super(screen);
            addChild(attackKnob);
            addChild(releaseKnob);
            addChild(autoTimeSwitch);
        }

        /**
         * The attack knob follows the effect's getGain model and the release knob its getMix
         * model. The auto-time toggle binds to the autoTime boolean, the same key DetectorSection
         * listens to.
         */
        @SuppressWarnings("unchecked")
        public final void onSelected(DynamicsItemParser source) {
            attackKnob.attachSource(source.getGain());
            releaseKnob.attachSource(source.getMix());

            DynamicsParams p = null;

            Model<Boolean> autoTimeSource = source.getBinding(p.autoTime);
            autoTimeSwitch.bindState(autoTimeSource);
        }
    }

    final static class MeterPanel extends ActorPanel {

        private final ToggleButton linMeter   = new ToggleButton(screenMgr, "Lin");
        private final ToggleButton logMeter   = new ToggleButton(screenMgr, "Log");
        private final ToggleButton peakMeter  = new ToggleButton(screenMgr, "Peak");
        private final ToggleButton rmsMeter   = new ToggleButton(screenMgr, "RMS");
        private final ToggleButton compMeter  = new ToggleButton(screenMgr, "Comp");
        private final ToggleButton expMeter   = new ToggleButton(screenMgr, "Exp");

        private final Button titleBar = new Button(screenMgr);

        public MeterPanel(ScreenManager screen) {
            super(screen);
            linMeter.inverted = true;
            peakMeter.inverted = true;

            addChild(titleBar);
            addChild(linMeter);
            addChild(logMeter);
            addChild(peakMeter);
            addChild(rmsMeter);
            addChild(expMeter);
            addChild(compMeter);
        }

        /**
         * The buttons are bound in pairs, one model per pair: Lin and Log share ENVELOPE, and Peak
         * and RMS share DETECTION, with Lin and Peak marked inverted. Comp and Exp each get an
         * IntMatchBinding on the parallel group, against 0 and 1 respectively.
         */
        @SuppressWarnings("unchecked")
        public final void onSelected(DynamicsItemParser source) {
            Model<Boolean> envelopeSource = source.getBinding(DynamicsItemParser.ENVELOPE);
            Model<Boolean> meterSource = source.getBinding(DynamicsItemParser.DETECTION);
            linMeter.bindState(envelopeSource);
            logMeter.bindState(envelopeSource);
            peakMeter.bindState(meterSource);
            rmsMeter.bindState(meterSource);
            compMeter.bindState(new IntMatchBinding(source.getParallelGroup(), 0));
            expMeter.bindState(new IntMatchBinding(source.getParallelGroup(), 1));
        }

        @Override
        public final LayoutItem createScene() {
            // Three two-button columns (Comp/Exp, Peak/RMS, Lin/Log) are built and sized
            // identically and laid side by side. The row is then padded and paired with the title
            // bar button.
            float buttonTall = Metrics.h;
            float buttonWide = Metrics.i;

            LinearLayout horizontal = new HorizontalLayout(0, Metrics.g);

            ColumnLayout col1 = new ColumnLayout(2, Metrics.g);
            col1.sizeMode = 2;
            col1.resetSpacing();
            col1.addChild(compMeter);
            col1.addChild(expMeter);
            col1.build();
            col1.setPreferredSize(buttonTall, buttonWide);
            horizontal.addChild(col1);

            ColumnLayout col2 = new ColumnLayout(2, Metrics.g);
            col2.sizeMode = 2;
            col2.resetSpacing();
            col2.addChild(peakMeter);
            col2.addChild(rmsMeter);
            col2.build();
            col2.setPreferredSize(buttonTall, buttonWide);
            horizontal.addChild(col2);

            ColumnLayout col3 = new ColumnLayout(2, Metrics.g);
            col3.sizeMode = 2;
            col3.resetSpacing();
            col3.addChild(linMeter);
            col3.addChild(logMeter);
            col3.build();
            col3.setPreferredSize(buttonTall, buttonWide);
            horizontal.addChild(col3);

            PairLayout split = new PairLayout(new PaddedNode(horizontal.build()).build(), titleBar);

            AlignedLayout wrapper = new AlignedLayout(split.build());
            return wrapper;
        }

        public final void setActive(boolean active) {
            // The argument is negated, so setActive(true) hides Lin and Log and setActive(false)
            // shows them. The other four buttons are untouched.
            active = !active;
            linMeter.setVisible(active);
            logMeter.setVisible(active);
        }
    }
}
