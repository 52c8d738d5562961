/*
 * Shows a BaseEffect through a Comp160Panel2 inside EffectPanel, where attack and release are
 * chosen by three-button groups. applyParams binds the wrapper's track sections and attaches
 * threshold to gain and the gain knob to pan. It then binds each button to a FloatBoolConverter
 * over its group's model at positions 0, 1 and 2, and finally sets up the meter.
 */
package blob.fxview;

import blob.base2.FloatBoolConverter;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Comp160Panel2;

public final class PhaserPanel extends BaseView<BaseEffect> {
    private final EffectPanel<Comp160Panel2> effect = new EffectPanel<>(screenMgr, new Comp160Panel2(screenMgr));

    public PhaserPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        effect.module.threshold.attachSource(src.getGain());
        effect.module.gain.attachSource(src.getPan());

        // The attack buttons follow the release model and the release buttons follow the ratio
        // model. Each group uses position 0 for fast, 1 for medium and 2 for slow.
        effect.module.attackFast.bind(new FloatBoolConverter(src.getRelease(), 0.0f));
        effect.module.attackMed.bind(new FloatBoolConverter(src.getRelease(), 1.0f));
        effect.module.attackSlow.bind(new FloatBoolConverter(src.getRelease(), 2.0f));
        effect.module.releaseFast.bind(new FloatBoolConverter(src.getRatio(), 0.0f));
        effect.module.releaseMed.bind(new FloatBoolConverter(src.getRatio(), 1.0f));
        effect.module.releaseSlow.bind(new FloatBoolConverter(src.getRatio(), 2.0f));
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
