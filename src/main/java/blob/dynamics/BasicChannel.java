package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.channel.SignalSourcePanel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.view.parts.GatePanel;
import blob.view.parts.LimiterPanel;
import blob.view.parts.StripView;

/**
 * Reduced strip with only gate, limiter and eq; unlike Channel it has no bypass state, de-esser or
 * expander.
 */
public final class BasicChannel extends StripView {
    private final GatePanel gate = new GatePanel(screenManager);
    private final LimiterPanel limiter = new LimiterPanel(screenManager);
    private final SignalSourcePanel eq = new SignalSourcePanel(screenManager);

    public BasicChannel(ScreenManager screenManager, Holder<String> col) {
        super(screenManager, col);
        // The limiter panel starts expanded, as in Channel.
        limiter.expanded = true;
        addChild(gate);
        addChild(limiter);
        addChild(eq);
    }

    @Override
    public final void bind(BaseEffect srcChannel, Track hwChannels, MixerBase<?> mix) {
        super.bind(srcChannel, hwChannels, mix);
        gate.setEffect(srcChannel);
        limiter.setEffect(srcChannel);
        // The eq is fed the effect's source together with the hardware track, not the effect
        // itself.
        eq.applySource(srcChannel.getParameters2(), hwChannels);
    }

    @Override
    public final LayoutItem[] getSections() {
        return new LayoutItem[]{gate, limiter, eq};
    }
}
