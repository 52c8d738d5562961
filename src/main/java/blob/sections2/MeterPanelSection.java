/*
 * Extra card for an effect that shows a flags card, a fader card, one bar slider bound to the
 * effect's AccentCompressor.ACCENT_KEY binding, and a sidechain filter panel. bindItem runs the
 * parent binding first and then passes the same effect to every section. createItems lists the
 * sections in the same order the constructor adds them as children.
 */
package blob.sections2;

import blob.plot.view.BaseCardView;
import blob.track.Track;
import blob.dynamics6.AccentCompressor;
import blob.effect7.BaseEffect;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.filter2.FilterPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;

public final
class MeterPanelSection
    extends BaseCardView.ExtraCard
{

    static final
    class MeterOptionSection extends BaseCardView.SectionPanel
    {

        private final BarSlider levelSection = new BarSlider(this.screenMgr);

        public final
        void onSelected (final BaseEffect mv)
        {
            // Called on every bindItem, so the slider always follows the most recently bound
            // effect.
            this.levelSection.attachSource(mv.getBinding(AccentCompressor.ACCENT_KEY));
        }

        public
        MeterOptionSection (final ScreenManager screen)
        {
            super(screen);
            this.addChild(this.levelSection);
        }

    }

    private final BaseCardView.FlagsCard modeSection;

    private final BaseCardView.FaderCard sourceSection;

    private final MeterOptionSection meterOptions;

    private final FilterPanel outputSection;

    @Override
    public final
    LayoutItem[] createItems ()
    {
        return new LayoutItem[] {
                this.modeSection,
                this.sourceSection,
                this.meterOptions,
                this.outputSection
        };
    }

    @Override
    public final
    void bindItem (
            final BaseEffect ev,
            final Track section,
            final MixerBase<?> mixer)
    {
        super.bindItem(ev, section, mixer);
        this.modeSection    .bindEffect(ev);
        this.sourceSection  .bindEffect(ev);
        this.meterOptions   .onSelected(ev);
        // The filter panel receives the effect's sidechain source together with the track.
        this.outputSection  .bind(ev.getSidechainSource(), section);
    }

    public
    MeterPanelSection (
            final ScreenManager screen,
            final Holder<String> types)
    {
        super(screen, types);
        this.modeSection    = new BaseCardView.FlagsCard(this.screenMgr);
        this.sourceSection  = new BaseCardView.FaderCard(this.screenMgr);
        this.meterOptions   = new MeterOptionSection(this.screenMgr);
        this.outputSection  = new FilterPanel(this.screenMgr);
        // Children are added in the same order in which createItems lists them.
        this.addChild(this.modeSection);
        this.addChild(this.sourceSection);
        this.addChild(this.meterOptions);
        this.addChild(this.outputSection);
    }

}
