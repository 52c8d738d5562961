/*
 * Shows a BaseEffect through a BritCompPanel wrapped in EffectPanel, which adds the track's filter
 * and sidechain meter. applyParams first lets the wrapper bind those shared sections to the track.
 * It then attaches the module's five knobs to pan, tone, gain, release and ratio, and points its
 * meter at the effect's inputs on the linear scale.
 */
package blob.fxview;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.BritCompPanel;

public final class ChorusPanel extends BaseView<BaseEffect> {
    private final EffectPanel<BritCompPanel> effect = new EffectPanel<>(screenMgr, new BritCompPanel(screenMgr));

    public ChorusPanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        effect.module.britKnobA.attachSource(src.getPan());
        effect.module.britKnobB.attachSource(src.getTone());
        effect.module.britKnobC.attachSource(src.getGain());
        effect.module.britKnobD.attachSource(src.getRelease());
        effect.module.britKnobE.attachSource(src.getRatio());

        effect.module.britMeter.setLevels(ChartScales.linearSpec, true);
        effect.module.britMeter.onSelected(src.inputs);
    }

    @Override
    public final void onBoundsChanged() {
        // Layout is left to the wrapper, which stacks the module above the meter and filter row.
        effect.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(BaseEffect item, Track node, MixerBase mixer) {
        applyParams(item, node);
    }

}
