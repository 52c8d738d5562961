package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.sources.ParallelMixPanel;
import blob.channel.SignalSourcePanel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.view.parts.FullStripView;
import blob.view.parts.GatePanel;
import blob.view.parts.LimiterPanel;
import blob.connection.parts.ExpanderPanel;

/**
 * Strip with five sections; getSections returns them in gate, limiter, eq, de-esser, expander
 * order, which can differ from the order they were added as children.
 */
public final class Channel extends FullStripView {
    private final GatePanel gate = new GatePanel(screenManager);
    private final LimiterPanel limiter = new LimiterPanel(screenManager);
    private final SignalSourcePanel eq = new SignalSourcePanel(screenManager);
    private final ParallelMixPanel deEsser = new ParallelMixPanel(screenManager);
    private final ExpanderPanel expander = new ExpanderPanel(screenManager);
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
    public final void bind(BaseEffect srcChannel, Track hwChannels, MixerBase<?> mix) {
        super.bind(srcChannel, hwChannels, mix);
        gate.setEffect(srcChannel);
        limiter.setEffect(srcChannel);
        eq.applySource(srcChannel.getParameters2(), hwChannels);
        // The de-esser section is bound only when the effect has a "parallel" parameter; otherwise
        // it is hidden and left unbound.
        if (srcChannel.getBinding("parallel") != null) {
            deEsser.setEffect(srcChannel);
        } else {
            deEsser.setVisible(false);
        }
        expander.setEffect(srcChannel);
        // once bypassed, the gate stays hidden
        if (gate.isVisible()) {
            gate.setVisible(!this.bypassed);
        }
    }

    /**
     * Sticky: nothing in this class clears the flag, so every later bind keeps the gate hidden.
     */
    public final void bypass() {
        this.bypassed = true;
        this.gate.setVisible(false);
    }

    @Override
    public final LayoutItem[] getSections() {
        return new LayoutItem[]{gate, limiter, eq, deEsser, expander};
    }
}
