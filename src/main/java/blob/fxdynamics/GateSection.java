/*
 * Shows a gate card made of a header stage and a fader detector, both bound to the gate of the
 * track.
 */
package blob.fxdynamics;

import blob.plot.view.BaseCardView;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.effect7.BaseEffect;

/**
 * Gate section view for a mixer channel; always shows the track's gate.
 */
public final class GateSection extends BaseCardView.ExtraCard {
    private final BaseCardView.FaderCard detector;
    private final BaseCardView.CardHeader levelStage;

    public GateSection(ScreenManager context, Holder<String> holder) {
        super(context, holder);
        this.detector = new BaseCardView.FaderCard(screenMgr);
        this.levelStage = new BaseCardView.CardHeader(screenMgr);

        addChild(this.detector);
        addChild(this.levelStage);
    }

    @Override
    public final void bindItem(BaseEffect model, Track track, MixerBase<?> channel) {
        // The model argument is ignored, and the track's gate goes to the base class and to both
        // stages, so every part shows the same effect.
        BaseEffect gateEffect = track.getGate();
        super.bindItem(gateEffect, track, channel);
        this.levelStage.bind(gateEffect);
        this.detector.bindEffect(gateEffect);
    }

    @Override
    public final LayoutItem[] createItems() {
        // The header comes first in the items, even though it is added as a child second.
        return new LayoutItem[]{this.levelStage, this.detector};
    }
}
