/*
 * Card for an effect that shows a fader card, a flags card and a sidechain source panel, each
 * bound to the effect in bindItem after the base bind. Children are added with the fader card
 * first, while createItems lists the flags card first.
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

public final class SidechainChannel extends BaseCardView.ExtraCard {
    private final BaseCardView.FlagsCard gate = new BaseCardView.FlagsCard(screenMgr);
    private final BaseCardView.FaderCard sidechainFilter = new BaseCardView.FaderCard(this.screenMgr);
    private final SignalSourcePanel eq = new SignalSourcePanel(this.screenMgr);

    public SidechainChannel(ScreenManager screenManager, Holder<String> col) {
        super(screenManager, col);
        addChild(sidechainFilter);
        addChild(this.gate);
        addChild(this.eq);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[]{this.gate, this.sidechainFilter, this.eq};
    }

    @Override
    public final void bindItem(BaseEffect srcChannel, Track hwChannels, MixerBase<?> mix) {
        super.bindItem(srcChannel, hwChannels, mix);
        this.sidechainFilter.bindEffect(srcChannel);
        this.gate.bindEffect(srcChannel);
        // The sidechain source is read from the effect on every bind, so the panel follows
        // whichever effect is currently bound.
        this.eq.applySource(srcChannel.getSidechainSource(), hwChannels);
    }
}
