/*
 * Shows a LevelsEffect through a BaxandallEqPreset, attaching six controls, bandLow through
 * bandAir, to the lowcut, lowfreq, lowgain, highgain, highfreq and highcut bindings in that order.
 * bindItem feeds each item to applyParams, and layout forwards the bounds.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.BaxandallEqPreset;

public final class ShelfPanel extends BaseView<LevelsEffect> {
    private final BaxandallEqPreset shelf = new BaxandallEqPreset(screenMgr);

    public ShelfPanel(ScreenManager sm) {
        super(sm);
        addChild(shelf);
    }

    private void applyParams(LevelsEffect eq) {
        // Control names and binding keys do not line up one to one (bandMid takes lowgain), so
        // edits must follow the keys, not the field names.
        shelf.bandLow.attachSource(eq.getBinding("lowcut"));
        shelf.bandLowMid.attachSource(eq.getBinding("lowfreq"));
        shelf.bandMid.attachSource(eq.getBinding("lowgain"));
        shelf.bandHighMid.attachSource(eq.getBinding("highgain"));
        shelf.bandHigh.attachSource(eq.getBinding("highfreq"));
        shelf.bandAir.attachSource(eq.getBinding("highcut"));
    }

    @Override
    public final void layout(float x, float y, float w, float h) {
        shelf.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
