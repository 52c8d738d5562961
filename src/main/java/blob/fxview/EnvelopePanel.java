/*
 * Shows a BaseEffect through a Vt1Panel inside EffectPanel. applyParams lets the wrapper bind its
 * filter and meter to the track, then attaches five module controls to gain, pan, tone, release
 * and ratio and points the meter at the effect's inputs on the linear scale. bindItem passes the
 * item and track, and onBoundsChanged passes the bounds.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Vt1Panel;

public final class EnvelopePanel extends BaseView<BaseEffect> {
    private final EffectPanel<Vt1Panel> effect = new EffectPanel<>(screenMgr, new Vt1Panel(screenMgr));

    public EnvelopePanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        // Gain goes to the high-band gain, and the low and mid knob/gain pairs take pan, tone,
        // release and ratio in that order.
        effect.module.highGain.attachSource(src.getGain());
        effect.module.lowKnob.attachSource(src.getPan());
        effect.module.lowGain.attachSource(src.getTone());
        effect.module.midKnob.attachSource(src.getRelease());
        effect.module.midGain.attachSource(src.getRatio());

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
