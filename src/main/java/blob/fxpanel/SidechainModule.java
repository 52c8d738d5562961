/*
 * A channel panel whose whole content is one wing panel. Binding an effect first loads it into the
 * base panel, then wires the wing's meter, two knobs, dial and switch to that effect.
 */
package blob.fxpanel;

import blob.element.LayoutItem;
import blob.channel.ChannelPanelBase;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.compressor4.OptoTronikSection;
import blob.mixer34.DataModelNode;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.WingPanel;

public final class SidechainModule extends ChannelPanelBase {
    private final WingPanel wing = new WingPanel(screenMgr);

    public SidechainModule(ScreenManager screenManager) {
        super(screenManager);
        addChild(wing);
    }

    @Override
    public final LayoutItem createContent() {
        return wing;
    }

    @Override
    public final void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        // The mixer argument is not used; only the effect and track are bound.
        bindEffect(node, track);
    }


    private void bindEffect(BaseEffect effect, Track track) {
        // Base loading runs first. The meter then reads the effect's inputs through direct field
        // assignment, and the dial and switch use the OptoTronikSection binding keys.
        super.loadEffect(effect, track);
        wing.meter.source = effect.inputs;
        wing.knobLeft.setModel(effect.getGain());
        wing.knobRight.setModel(effect.getPan());
        wing.dial.setModel(effect.getBinding(OptoTronikSection.OPTO_EMPHASIS));
        wing.wingSwitch.setChecked(effect.getBinding(OptoTronikSection.OPTO_LIMIT));
    }
}
