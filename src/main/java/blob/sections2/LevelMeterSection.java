/*
 * Extra card for a compressor effect with five sections: flags, a three-slider card,
 * attack/release/auto-time controls, a Lin/Log and Peak/RMS toggle grid, and a sidechain filter
 * panel. bindItem casts the effect to Compressor and hands it to each section. It then moves this
 * card's listener onto the effect's auto-time model, so applyBypass follows that value. When the
 * value is true, the flags card is switched on and the Lin and Log toggles are hidden. createItems
 * sets the display order, which differs from the order in which children are added.
 */
package blob.sections2;

import blob.base2.IntMatchBinding;
import blob.plot.view.BaseCardView;
import blob.track.Track;
import blob.buttons.ToggleButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.dynamics6.Compressor;
import blob.channel15.DetectorSection;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.mixer37.MixerBase;
import blob.filter2.FilterPanel;
import blob.mixer13.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final
class LevelMeterSection
    extends BaseCardView.AltExtraCard
    implements DataListener
{

    static final
    class LevelDisplaySection
        extends DetectorSection.AutoTimeSection
    {

        protected
        LevelDisplaySection (final ScreenManager screen)
        {
            super(screen);
        }

        /**
         * Called from every bindItem, so all three controls are rebound to the latest compressor:
         * attack to its gain, release to its mix.
         */
        public final
        void updateFromModel (final Compressor model)
        {
            this.attackKnob.attachSource(model.getGain());
            this.releaseKnob.attachSource(model.getMix());
            this.autoTimeSwitch.bind(model.getBinding(ParamKeys.DynamicsParams.autoTime));
        }

    }

    static final
    class MeterModeSection
        extends BaseCardView.SectionPanel
    {

        /**
         * Not private, because the outer card's applyBypass changes the visibility of the Lin and
         * Log toggles.
         */
        final ToggleButton linToggle = new ToggleButton(this.screenMgr, "Lin");

        final ToggleButton logToggle = new ToggleButton(this.screenMgr, "Log");

        private final ToggleButton peakToggle = new ToggleButton(this.screenMgr, "Peak");

        private final ToggleButton rmsToggle = new ToggleButton(this.screenMgr, "RMS");

        @Override
        public
        LayoutItem createScene ()
        {
            // Each toggle column gets a preferred size of one unit width by one unit height.
            final float hg = Metrics.unitWidth , vg = Metrics.unitHeight;

            final LinearLayout both = new HorizontalLayout(0, Metrics.gap);
            final ColumnLayout leftRow = new ColumnLayout(2, Metrics.gap);
            leftRow.sizeMode = 2;
            leftRow.resetSpacing();
            leftRow.addChild(this.peakToggle);
            leftRow.addChild(this.rmsToggle);
            // Each column is built before it is added to the horizontal row.
            leftRow.build();
            leftRow.setPreferredSize(hg , vg);
            both.addChild(leftRow);

            final ColumnLayout rightRow = new ColumnLayout(2, Metrics.gap);
            rightRow.sizeMode = 2;
            rightRow.resetSpacing();
            rightRow.addChild(this.linToggle);
            rightRow.addChild(this.logToggle);
            rightRow.build();
            rightRow.setPreferredSize(hg, vg);
            both.addChild(rightRow);

            // The built row is padded, paired with the inherited toggle, and wrapped in an
            // AlignedLayout.
            final AlignedLayout clamped = new AlignedLayout(new PairLayout(new PaddedNode(both.build()).build(), toggle).build());
            return clamped;
        }

        public final
        void updateFromModel (final Compressor section)
        {

            final Model metric = section.getBinding(Compressor.detectionParam);
            final Model envelope = section.getBinding(Compressor.envelopeParam);

            // Each toggle is tied to a single integer value of its model: envelope 0 and 1 for Lin
            // and Log, detection 0 and 1 for Peak and RMS.
            this.linToggle.bind(new IntMatchBinding(envelope, 0));
            this.logToggle.bind(new IntMatchBinding(envelope, 1));
            this.peakToggle.bind(new IntMatchBinding(metric, 0));
            this.rmsToggle.bind(new IntMatchBinding(metric, 1));
        }

        protected
        MeterModeSection ( final ScreenManager screen ) {
            super(screen);
            this.addChild(this.linToggle);
            this.addChild(this.logToggle);
            this.addChild(this.peakToggle);
            this.addChild(this.rmsToggle);
        }
    }

    private final BaseCardView.FlagsCard modeSection;

    private final BaseCardView.ThreeSliderCard sourceSection;

    private final LevelDisplaySection levelSection;

    private final MeterModeSection meterOptions;

    private final FilterPanel outputSection;

    /**
     * Auto-time model this card currently listens to, kept so it can be detached when another
     * effect is bound.
     */
    private Model boundBypass;

    @Override
    public final
    void bindItem (
            final BaseEffect mv,
            final Track section,
            final MixerBase<?> mixer)
    {
        super.bindItem(mv, section, mixer);
        this.modeSection .bindEffect(mv);
        this.sourceSection.bindEffect(mv);
        // Precondition: mv must be a Compressor, otherwise the cast throws.
        final Compressor effect = (Compressor) mv;
        this.levelSection.updateFromModel(effect);
        this.meterOptions.updateFromModel(effect);
        this.outputSection.bind(mv.getSidechainSource(), section);

        final Model bypassInput = effect.getBinding(ParamKeys.DynamicsParams.autoTime);
        // The old subscription is dropped even when the new effect has no auto-time binding, so a
        // previous effect's model never drives applyBypass.
        if ( this.boundBypass != null )
        {
            this.boundBypass.removeListener(this);
            this.boundBypass = null;
        }
        if ( bypassInput != null )
        {
            // The listener is moved from the previously bound model to this one.
            bypassInput.addListener(this);
            this.boundBypass = bypassInput;
            // Apply the current value at once; the listener only reports later changes.
            this.applyBypass((Boolean) bypassInput.getValue());
        }
    }

    @Override
    public final
    LayoutItem[] createItems ()
    {
        // The output section is listed before the meter options, unlike the order in which the
        // constructor adds them.
        return new LayoutItem[] {
                this.modeSection,
                this.sourceSection,
                this.levelSection,
                this.outputSection,
                this.meterOptions
        };
    }

    private
    void applyBypass ( final Boolean on )
    {
        // Example: true switches the flags card on and hides Lin and Log; false switches it off
        // and shows them.
        this.modeSection .onEnabledChanged(on.booleanValue());
        this.meterOptions.linToggle.setVisible( !on );
        this.meterOptions.logToggle.setVisible( !on );
    }

    @Override
    public
    void dataChanged (
            final Object newValue,
            final Object previousValue)
    {
        // Callback from the auto-time model subscribed in bindItem; it delivers Boolean values.
        this.applyBypass((Boolean) newValue);
    }

    public
    LevelMeterSection (
            final ScreenManager screen,
            final Holder<String> types)
    {
        super(screen, types);
        this.modeSection    = new BaseCardView.FlagsCard(this.screenMgr);
        this.sourceSection  = new BaseCardView.ThreeSliderCard(this.screenMgr);
        this.levelSection   = new LevelDisplaySection(this.screenMgr);
        this.meterOptions   = new MeterModeSection(this.screenMgr);
        this.outputSection  = new FilterPanel(this.screenMgr);
        this.addChild(this.modeSection);
        this.addChild(this.sourceSection);
        this.addChild(this.levelSection);
        this.addChild(this.meterOptions);
        this.addChild(this.outputSection);
    }
}
