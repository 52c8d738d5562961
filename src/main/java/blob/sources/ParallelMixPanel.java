package blob.sources;

import blob.aec.BarSlider;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.mixer34.Node2;
import blob.plot.view.BaseCardView;
import blob.screen2.ScreenManager;

/**
 * Card section for the parallel (wet/dry) path of a dynamics effect: a wet and a dry slider bound
 * to the effect's "parallel" child node. Without that node the section hides itself.
 */
public final class ParallelMixPanel extends BaseCardView.SectionPanel {

    private final BarSlider wet = new BarSlider(screenMgr);
    private final BarSlider dry = new BarSlider(screenMgr);

    public ParallelMixPanel(final ScreenManager manager) {
        super(manager);
        addChild(wet);
        addChild(dry);
    }

    /**
     * Binds the sliders to the wet and dry levels of the effect's parallel node; a slider whose
     * level is missing is hidden, and the section is shown only while a slider is.
     */
    public final void setEffect(final BaseEffect effect) {
        final Node2 parallel = effect.getChild("parallel");
        if (parallel == null) {
            setVisible(false);
            return;
        }
        wet.attachSource(parallel.getBinding(ParamKeys.DynamicsParams.MixWetDryParams.wet));
        dry.attachSource(parallel.getBinding(ParamKeys.DynamicsParams.MixWetDryParams.dry));
        updateVisibility();
    }
}
