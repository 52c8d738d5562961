/*
 * Shows a BaseEffect through a Comp160Panel inside EffectPanel. applyParams binds the wrapper's
 * filter and meter to the track, attaches the module's three knobs to pan, tone and gain, and
 * points its meter at the effect's inputs on the linear scale. bindItem passes the item and track,
 * and onBoundsChanged passes the bounds.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Comp160Panel;

public final class ReverbPanel extends BaseView<BaseEffect> {
    private final EffectPanel<Comp160Panel> effect = new EffectPanel<>(screenMgr, new Comp160Panel(screenMgr));

    public ReverbPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        effect.module.compKnobA.attachSource(src.getPan());
        effect.module.compKnobB.attachSource(src.getTone());
        effect.module.compKnobC.attachSource(src.getGain());
        effect.module.compMeter.setLevels(ChartScales.linearSpec, true);
        effect.module.compMeter.onSelected(src.inputs);
    }

    @Override
    public final void onBoundsChanged() {
        // The wrapper splits these bounds among module, meter and filter.
        effect.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(BaseEffect item, Track node, MixerBase mixer) {
        applyParams(item, node);
    }
}
