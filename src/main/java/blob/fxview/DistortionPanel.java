/*
 * Shows a BaseEffect through a ClassicCompressorPanel inside EffectPanel. After the wrapper binds
 * its track sections, applyParams attaches four knobs and scales the meter linearly over the
 * effect's inputs. bindItem supplies both the effect and its track, and onBoundsChanged forwards
 * the bounds.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.ClassicCompressorPanel;

public final class DistortionPanel extends BaseView<BaseEffect> {
    private final EffectPanel<ClassicCompressorPanel> effect = new EffectPanel<>(screenMgr, new ClassicCompressorPanel(screenMgr));

    public DistortionPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        // Knob names differ from the model getters: threshold takes pan, release takes tone and
        // attack takes gain. Only ratio matches.
        effect.module.threshold.attachSource(src.getPan());
        effect.module.release.attachSource(src.getTone());
        effect.module.attack.attachSource(src.getGain());
        effect.module.ratio.attachSource(src.getRatio());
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
