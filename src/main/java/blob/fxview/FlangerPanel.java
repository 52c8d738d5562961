/*
 * Shows a BaseEffect through an Fc670Panel inside EffectPanel. applyParams binds the wrapper's
 * track sections, attaches the input, output and ratio knobs to gain, pan and release, and sets
 * the meter to the linear scale over the effect's inputs. bindItem supplies the effect and track,
 * and onBoundsChanged forwards the bounds.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Fc670Panel;

public final class FlangerPanel extends BaseView<BaseEffect> {
    private final EffectPanel<Fc670Panel> effect = new EffectPanel<>(screenMgr, new Fc670Panel(screenMgr));

    public FlangerPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        effect.module.inputKnob.attachSource(src.getGain());
        effect.module.outputKnob.attachSource(src.getPan());
        // The ratio knob follows release; getRatio and getTone have no control on this panel.
        effect.module.ratioKnob.attachSource(src.getRelease());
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
