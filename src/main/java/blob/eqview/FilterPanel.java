/*
 * Shows a LevelsEffect through an AlpineEqPanel. applyParams binds the filter and two shelf
 * toggles with bind, then attaches three frequency knobs and three gain knobs, pairing bands one,
 * two and three with low, mid and high. bindItem calls it for each new item, and layout forwards
 * the view's bounds unchanged.
 */
package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.AlpineEqPanel;

public final class FilterPanel extends BaseView<LevelsEffect> {
    private final AlpineEqPanel filter = new AlpineEqPanel(screenMgr);

    public FilterPanel(ScreenManager sm) {
        super(sm);
        addChild(filter);
    }

    private void applyParams(LevelsEffect eq) {
        // The three switches use bind and the six knobs use attachSource.
        filter.filter.bind(eq.getBinding("filter"));
        filter.loShelf.bind(eq.getBinding("lowshelf"));
        filter.hiShelf.bind(eq.getBinding("highshelf"));
        filter.bandOneKnob.attachSource(eq.getBinding("lowfreq"));
        filter.bandTwoKnob.attachSource(eq.getBinding("midfreq"));
        filter.bandThreeKnob.attachSource(eq.getBinding("highfreq"));
        filter.bandOneGain.attachSource(eq.getBinding("lowgain"));
        filter.bandTwoGain.attachSource(eq.getBinding("midgain"));
        filter.bandThreeGain.attachSource(eq.getBinding("highgain"));
    }


    @Override
    public final void layout(float x, float y, float w, float h) {
        filter.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(LevelsEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
