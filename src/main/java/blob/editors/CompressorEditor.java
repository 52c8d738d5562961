package blob.editors;

import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;
import blob.track.Track;

/**
 * The registries' default full compressor editor: the compressor graph (the registry's high-pass)
 * with its level sliders and its attack/tone/pan sliders, all bound to the effect the card is
 * given.
 */
public final class CompressorEditor extends BaseCardView.AltExtraCard {
    private final BaseCardView.FlagsCard levels = new BaseCardView.FlagsCard(screenMgr);
    private final BaseCardView.ThreeSliderCard timing = new BaseCardView.ThreeSliderCard(screenMgr);

    public CompressorEditor(ScreenManager c, Holder<String> data) {
        super(c, data);
        addChild(levels);
        addChild(timing);
    }

    @Override
    public final void bindItem(BaseEffect effect, Track track, MixerBase<?> mixer) {
        super.bindItem(effect, track, mixer);
        levels.bindEffect(effect);
        timing.bindEffect(effect);
    }

    @Override
    public final LayoutItem[] createItems() {
        return new LayoutItem[]{levels, timing};
    }
}
