package blob.sections2;

import blob.cards.EffectCards;
import blob.track.Track;
import blob.dynamics6.AccentCompressor;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.output.OutputPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;

public final
class MeterPanelSection
    extends EffectCards.MeterPanelBase
{

    static final
    class MeterOptionSection extends EffectCards.MeterSection
    {

        private final BarSlider levelSection = new BarSlider(this.context);

        public final
        void onSelected (final BaseEffect mv)
        {
            // The slider is bound to the effect's level parameter each time an effect is selected.
            this.levelSection.attachSource(mv.getBinding(AccentCompressor.ACCENT_KEY));
        }

        public
        MeterOptionSection (final ScreenManager screen)
        {
            super(screen);
            this.addChild(this.levelSection);
        }

    }

    private final EffectCards.ModeSection modeSection;

    private final EffectCards.SourcePicker sourceSection;

    private final MeterOptionSection meterOptions;

    private final OutputPanel outputSection;

    @Override
    public final
    LayoutItem[] getSections ()
    {
        // This array sets the section order, with output placed last.
        return new LayoutItem[] {
                this.modeSection,
                this.sourceSection,
                this.meterOptions,
                this.outputSection
        };
    }

    @Override
    public final
    void bind (
            final BaseEffect ev,
            final Track section,
            final MixerBase<?> mixer)
    {
        super.bind(ev, section, mixer);
        this.modeSection    .bind(ev);
        this.sourceSection  .bind(ev);
        this.meterOptions   .onSelected(ev);
        // Output parameters are bound against the channel so the panel follows the current
        // section.
        this.outputSection  .bind(ev.getOutputParameters(), section);
    }

    public
    MeterPanelSection (
            final ScreenManager screen,
            final Holder<String> types)
    {
        super(screen, types);
        this.modeSection    = new EffectCards.ModeSection(this.context);
        this.sourceSection  = new EffectCards.SourcePicker(this.context);
        this.meterOptions   = new MeterOptionSection(this.context);
        this.outputSection  = new OutputPanel(this.context);
        this.addChild(this.modeSection);
        this.addChild(this.sourceSection);
        this.addChild(this.meterOptions);
        this.addChild(this.outputSection);
    }

}
