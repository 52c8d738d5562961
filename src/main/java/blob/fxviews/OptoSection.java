package blob.fxviews;

import blob.channel.ChannelPanelBase;
import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.OptoPanel;

/**
 * Card of the "Opto" dynamics type (mode code 6, built as a TransientSection): the opto panel with
 * its peak and output knobs and its meter.
 */
public final class OptoSection extends ChannelPanelBase {
    private final OptoPanel panel = new OptoPanel(screenMgr);

    public OptoSection(ScreenManager screenManager) {
        super(screenManager);
        addChild(panel);
    }

    @Override
    public final LayoutItem createContent() {
        return panel;
    }

    private void bindEffect(BaseEffect effect, Track track) {
        super.loadEffect(effect, track);
        // TransientSection sets the peak reduction as the threshold and the "Output" gain (scale
        // "mOut"); BaseEffect hands them out as getPan and getGain. The panel does not show which
        // knob or LED takes the ratio, attack, recovery, burn and transient, so those stay unbound.
        panel.knobPeak.attachSource(effect.getPan());
        panel.knobOutput.attachSource(effect.getGain());
        // The left needle follows the effect's meter, like the other dynamics cards. The right one
        // stays unbound: the effect offers no second meter.
        panel.transferCurveLeft.source = effect.inputs;
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
