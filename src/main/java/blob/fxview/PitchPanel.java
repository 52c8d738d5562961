/*
 * Shows a BaseEffect through a TubeCbPanel inside EffectPanel. applyParams binds the wrapper's
 * track sections and attaches five knobs to gain, pan, tone, release and ratio. It gives the sixth
 * knob the parallel group model through a FloatIntConverter2, then sets the meter to the linear
 * scale over the effect's inputs.
 */
package blob.fxview;

import blob.base2.FloatIntConverter2;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.TubeCbPanel;

public final class PitchPanel extends BaseView<BaseEffect> {
    private final EffectPanel<TubeCbPanel> effect = new EffectPanel<>(screenMgr, new TubeCbPanel(screenMgr));

    public PitchPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        effect.module.tubeKnobA.attachSource(src.getGain());
        effect.module.tubeKnobB.attachSource(src.getPan());
        effect.module.tubeKnobC.attachSource(src.getTone());
        effect.module.tubeKnobD.attachSource(src.getRelease());
        effect.module.tubeKnobE.attachSource(src.getRatio());
        // Only this knob takes a converted source; the other five read their models directly.
        effect.module.tubeKnobF.attachSource(new FloatIntConverter2(src.getParallelGroup()));

        effect.module.tubeMeter.setLevels(ChartScales.linearSpec, true);
        effect.module.tubeMeter.onSelected(src.inputs);
    }

    @Override
    public final void onBoundsChanged() {
        effect.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(BaseEffect item, Track node, MixerBase mixer) {
        applyParams(item, node);
    }

}
