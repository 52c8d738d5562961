/*
 * Effect card that adds a parallel mix panel and expander controls to the flags card, footer and
 * sidechain source panel. bindItem binds every part to the effect and hides the parallel panel
 * when the effect has no "parallel" child. Once bypass has been called, it keeps the flags card
 * hidden on every later bind.
 */
package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.sources.ParallelMixPanel;
import blob.channel.SignalSourcePanel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.plot.view.BaseCardView;
import blob.compressor.ExpanderSection;

public final class Channel extends BaseCardView.AltExtraCard {
    private final BaseCardView.FlagsCard gate = new BaseCardView.FlagsCard(screenMgr);
    private final BaseCardView.Footer limiter = new BaseCardView.Footer(screenMgr);
    private final SignalSourcePanel eq = new SignalSourcePanel(screenMgr);
    private final ParallelMixPanel deEsser = new ParallelMixPanel(screenMgr);
    private final ExpanderSection.ExpanderControls expander = new ExpanderSection.ExpanderControls(screenMgr);
    /**
     * Only bypass sets this, and nothing shown clears it, so it holds for the card's lifetime.
     */
    private boolean bypassed;

    public Channel(ScreenManager screenManager, Holder<String> col) {
        super(screenManager, col);
        limiter.expanded = true;
        addChild(gate);
        addChild(limiter);
        addChild(eq);
        addChild(deEsser);
        addChild(expander);
    }

    @Override
    public final void bindItem(BaseEffect srcChannel, Track hwChannels, MixerBase<?> mix) {
        super.bindItem(srcChannel, hwChannels, mix);
        gate.bindEffect(srcChannel);
        limiter.bind(srcChannel);
        eq.applySource(srcChannel.getSidechainSource(), hwChannels);
        // Only effects with a "parallel" child get the parallel panel bound. For any other effect
        // the panel is hidden.
        if (srcChannel.getChild("parallel") != null) {
            deEsser.setEffect(srcChannel);
        } else {
            deEsser.setVisible(false);
        }
        expander.onSelected(srcChannel);
        // once bypassed, the gate stays hidden
        if (gate.isVisible()) {
            gate.setVisible(!this.bypassed);
        }
    }

    public final void bypass() {
        this.bypassed = true;
        this.gate.setVisible(false);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[]{gate, limiter, eq, deEsser, expander};
    }
}
