/*
 * Shows a BaseEffect through an Rc500Panel inside EffectPanel. applyParams binds the wrapper's
 * track sections, attaches the two band knobs to gain and pan and the two band gains to release
 * and ratio, and sets up the meter over the effect's inputs on the linear scale. bindItem passes
 * the item and track, and onBoundsChanged forwards the bounds.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Rc500Panel;

public final class TremoloPanel extends BaseView<BaseEffect> {
    private final EffectPanel<Rc500Panel> effect = new EffectPanel<>(screenMgr, new Rc500Panel(screenMgr));

    public TremoloPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        // The high knob takes gain and the low knob takes pan, while the low gain takes release
        // and the high gain takes ratio; tone has no control here.
        effect.module.highBandKnob.attachSource(src.getGain());
        effect.module.lowBandKnob.attachSource(src.getPan());
        effect.module.lowBandGain.attachSource(src.getRelease());
        effect.module.highBandGain.attachSource(src.getRatio());
        effect.module.meter.setLevels(ChartScales.linearSpec, true);
        effect.module.meter.onSelected(src.inputs);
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
