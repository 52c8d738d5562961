package blob.eqview;

import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.AlpineEqPanel;

/**
 * Binds AlpineEqPanel controls to named models of a LevelsEffect.
 */
public final class FilterPanel extends BaseView<LevelsEffect> {
    private final AlpineEqPanel filter = new AlpineEqPanel(context8);

    public FilterPanel(ScreenManager sm) {
        super(sm);
        addChild(filter);
    }

    /**
     * Each key must match a model name in the effect exactly; a misspelt key binds whatever
     * getModel returns for it.
     */
    private void applyParams(LevelsEffect eq) {
        filter.filter.bind(eq.getModel("filter"));
        filter.loShelf.bind(eq.getModel("lowshelf"));
        filter.hiShelf.bind(eq.getModel("highshelf"));
        filter.bandOneKnob.bind(eq.getModel("lowfreq"));
        filter.bandTwoKnob.bind(eq.getModel("midfreq"));
        filter.bandThreeKnob.bind(eq.getModel("highfreq"));
        filter.bandOneGain.bind(eq.getModel("lowgain"));
        filter.bandTwoGain.bind(eq.getModel("midgain"));
        filter.bandThreeGain.bind(eq.getModel("highgain"));
    }


    @Override
    public final void layout(float x, float y, float w, float h) {
        // Layout is passed straight to the single child, so this view has no padding of its own.
        filter.layout(x, y, w, h);
    }

    @Override
    public final void bindItem(DataModelNode item, Track node, MixerBase mixer) {
        applyParams((LevelsEffect) item);
    }
}
