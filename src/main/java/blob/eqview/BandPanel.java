/*
 * Shows a LevelsEffect through a PassiveEqPreset child and wires eight of its preset controls to
 * named effect bindings. bindItem hands each item to applyParams, which points every control at
 * that item's models. layout passes the view's bounds straight to the preset.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.PassiveEqPreset;

public final class BandPanel extends BaseView<LevelsEffect> {
    private final PassiveEqPreset band = new PassiveEqPreset(screenMgr);

    public BandPanel(ScreenManager sm) {
        super(sm);
        addChild(band);
    }

    /**
     * Eight controls take eight distinct binding keys. The panel keeps no state of its own, so
     * calling this again with another item just attaches the new item's models.
     */
    private void applyParams(LevelsEffect eq) {
        band.bandLowA.attachSource(eq.getBinding("bboost"));
        band.bandLowB.attachSource(eq.getBinding("batten"));
        band.bandMidA.attachSource(eq.getBinding("bfreq"));
        band.bandMidB.attachSource(eq.getBinding("bbwidth"));

        band.bandHighA.attachSource(eq.getBinding("mboost"));
        band.bandHighB.attachSource(eq.getBinding("hatten"));
        band.bandTopA.attachSource(eq.getBinding("mfreq"));
        band.bandTopB.attachSource(eq.getBinding("hsfreq"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        band.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
