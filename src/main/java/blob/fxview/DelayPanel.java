/*
 * Shows a BaseEffect through a TubeCompPanel inside EffectPanel. applyParams first binds the
 * wrapper's filter and meter to the track. It then attaches the input knob to gain and the output
 * knob to pan, sets the meter to the linear scale over the effect's inputs, and feeds the parallel
 * group model to the tube display.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.TubeCompPanel;

public final class DelayPanel extends BaseView<BaseEffect> {
    private final EffectPanel<TubeCompPanel> effect = new EffectPanel<>(screenMgr, new TubeCompPanel(screenMgr));

    public DelayPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {

        effect.applyParams(src, t);
        effect.module.inputKnob.attachSource(src.getGain());
        effect.module.outputKnob.attachSource(src.getPan());
        effect.module.meter.setLevels(ChartScales.linearSpec, true);
        effect.module.meter.onSelected(src.inputs);
        effect.module.tubeDisplay.setSource(src.getParallelGroup());
    }

    @Override
    public final void onBoundsChanged() {
        // Bounds go to the wrapper as a whole, and it divides them among module, meter and filter.
        effect.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(BaseEffect item, Track node, MixerBase mixer) {
        applyParams(item, node);
    }

}
