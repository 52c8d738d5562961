/*
 * Card view for a channel's dynamics stage that puts two bar sliders in its top area, one bound to
 * the effect's mix and one to its gain. The sliders are shown only while the effect is switched
 * off, and only after bindGate has attached a source to them. update disables the card for tracks
 * that have no raw dynamics.
 */
package blob.sections2;

import blob.plot.view.DynamicCardView;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;

public final
class BypassSection
    extends DynamicCardView
{

    /**
     * Field initializers run after the super constructor, so screenMgr is already set here.
     */
    private final BarSlider levelSection = new BarSlider(this.screenMgr);

    private final BarSlider peakSection = new BarSlider(this.screenMgr);


    @Override
    public
    void onEnabledChanged (final boolean on)
    {
        super.onEnabledChanged(on);
        final boolean bypassed = !on;
        // A slider without a source keeps its current visibility whatever the enabled state.
        if ( this.levelSection.hasSource() )
            this.levelSection.setVisible(bypassed);
        if ( this.peakSection.hasSource() )
            this.peakSection.setVisible(bypassed);
    }

    @Override
    public
    void update (
            final Track section,
            final MixerBase mixer)
    {
        super.update(section, mixer);
        // Hidden when the channel has no dynamics stage.
        if ( section.rawDynamics == null )
        {
            // A channel without dynamics leaves the card disabled and skips the remaining update
            // step.
            this.enabled = false;
            return;
        }
        super.update(section, mixer);
    }

    @Override
    public
    void bindGate (final BaseEffect fx)
    {
        super.bindGate(fx);
        this.levelSection.attachSource(fx.getMix());
        this.peakSection.attachSource(fx.getGain());
    }

    @Override
    public
    void configureDrawing (
            final DockLayout dock,
            final LinearLayout topArea)
    {
        // The top area holds the mix slider first and the gain slider second; the dock argument is
        // not used.
        topArea.addChild(this.levelSection);
        topArea.addChild(this.peakSection);
    }


    public
    BypassSection (final ScreenManager screen)
    {
        super(screen);
        this.addChild(this.levelSection);
        this.addChild(this.peakSection);
    }

}
