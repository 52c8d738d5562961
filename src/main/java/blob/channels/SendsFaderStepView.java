package blob.channels;

import blob.channels2.FaderSendsPage;
import blob.layers.LayerHost;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * Setup wizard preview of the small sends-on-fader control: the target-mix picker that the channel
 * controls show when the sends-on-fader mix list is off, filled from the running mixer.
 */
public final class SendsFaderStepView extends ActorPanel {
    private final FaderSendsPage picker;

    public SendsFaderStepView(ScreenManager context) {
        super(context);
        picker = new FaderSendsPage(screenMgr);
        addChild(picker);
        // The preview asks for the picker's own size.
        setPreferredSize(picker.getBytes().x, picker.getBytes().y);
    }

    /**
     * Lists the layer host's target mixes, as the channel controls do; with fewer than two targets
     * the picker stays disabled.
     */
    public final void attach(MixerBase<?> mixer, LayerHost targets) {
        picker.loadSends(mixer, targets);
    }

    @Override
    public final void onBoundsChanged() {
        picker.layout(originX, originY, boundsWidth, boundsHeight);
    }
}
