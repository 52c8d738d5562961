/*
 * Card for an effect that shows a flags card, an expanded footer, and a sidechain source panel.
 * bindItem runs the base bind first and then binds each part to the same effect, with the source
 * panel also given the track. createItems returns the three parts in that order.
 */
package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.channel.SignalSourcePanel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.plot.view.BaseCardView;

public final class BasicChannel extends BaseCardView.ExtraCard {
    private final BaseCardView.FlagsCard gate = new BaseCardView.FlagsCard(screenMgr);
    private final BaseCardView.Footer limiter = new BaseCardView.Footer(screenMgr);
    private final SignalSourcePanel eq = new SignalSourcePanel(screenMgr);

    public BasicChannel(ScreenManager screenManager, Holder<String> col) {
        super(screenManager, col);
        // The footer is expanded before it is added, so it starts open.
        limiter.expanded = true;
        addChild(gate);
        addChild(limiter);
        addChild(eq);
    }

    @Override
    public final void bindItem(BaseEffect srcChannel, Track hwChannels, MixerBase<?> mix) {
        super.bindItem(srcChannel, hwChannels, mix);
        gate.bindEffect(srcChannel);
        limiter.bind(srcChannel);
        eq.applySource(srcChannel.getSidechainSource(), hwChannels);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[]{gate, limiter, eq};
    }
}
