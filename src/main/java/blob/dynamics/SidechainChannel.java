package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.channel.SignalSourcePanel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.view.parts.GatePanel;
import blob.view.parts.SidechainFilterPanel;
import blob.view.parts.StripView;

/**
 * Strip with a sidechain filter, gate and eq.
 */
public final class SidechainChannel extends StripView {
    private final GatePanel gate = new GatePanel(screenManager);
    private final SidechainFilterPanel sidechainFilter = new SidechainFilterPanel(this.screenManager);
    private final SignalSourcePanel eq = new SignalSourcePanel(this.screenManager);

    public SidechainChannel(ScreenManager screenManager, Holder<String> col) {
        super(screenManager, col);
        // The filter is added as a child before the gate, but getSections lists the gate first.
        addChild(sidechainFilter);
        addChild(this.gate);
        addChild(this.eq);
    }

    @Override
    public final LayoutItem[] getSections() {
        return new LayoutItem[]{this.gate, this.sidechainFilter, this.eq};
    }

    @Override
    public final void bind(BaseEffect srcChannel, Track hwChannels, MixerBase<?> mix) {
        super.bind(srcChannel, hwChannels, mix);
        // The filter and gate share the same effect; the eq uses that effect's source with the
        // hardware track.
        this.sidechainFilter.setEffect(srcChannel);
        this.gate.setEffect(srcChannel);
        this.eq.applySource(srcChannel.getParameters2(), hwChannels);
    }
}
