/*
 * Shows a BaseEffect through a FetCompPanel inside EffectPanel and turns the tone model into a row
 * of five ratio buttons. applyParams binds the wrapper's track sections and four knobs, binds each
 * button to a FloatBoolConverter over tone at positions 0 to 4, and subscribes this panel to tone.
 * Changes arrive in dataChanged, which hands them to onGainChanged. gainSrc holds the subscribed
 * model so that a later bind and dispose can detach it.
 */
package blob.fxview;

import blob.base2.FloatBoolConverter;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.FetCompPanel;

public final class GatePanel extends BaseView<BaseEffect> implements DataListener {
    private final EffectPanel<FetCompPanel> effect  = new EffectPanel<>(screenMgr, new FetCompPanel(screenMgr));
    /**
     * Null until the first bind, so both removal sites check it before calling removeListener.
     */
    private       Model<Float>              gainSrc = null;

    public GatePanel(ScreenManager sm) {
        super(sm);
        addChild(effect);
    }

    private void applyParams(BaseEffect src, Track t) {
        effect.applyParams(src, t);
        effect.module.attackKnob.attachSource(src.getRelease());
        effect.module.releaseKnob.attachSource(src.getRatio());
        effect.module.inputKnob.attachSource(src.getPan());
        effect.module.outputKnob.attachSource(src.getGain());
        effect.module.meter.setLevels(ChartScales.linearSpec, true);
        effect.module.meter.onSelected(src.inputs);

        // Without this step, a panel rebound to a second effect would still be told about changes
        // to the first effect's tone.
        if (gainSrc != null) {
            gainSrc.removeListener(this);
        }
        gainSrc = src.getTone();
        // Positions step by whole numbers: ratio4 at 0, ratio8 at 1, ratio12 at 2, ratio20 at 3
        // and ratioAll at 4.
        effect.module.ratio4.bind(new FloatBoolConverter(gainSrc, 0.0f));
        effect.module.ratio8.bind(new FloatBoolConverter(gainSrc, 1.0f));
        effect.module.ratio12.bind(new FloatBoolConverter(gainSrc, 2.0f));
        effect.module.ratio20.bind(new FloatBoolConverter(gainSrc, 3.0f));
        effect.module.ratioAll.bind(new FloatBoolConverter(gainSrc, 4.0f));
        // A listener is added on every bind; the previous model is detached first, the latest in dispose.
        gainSrc.addListener(this);
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (gainSrc != null) {
            gainSrc.removeListener(this);
        }
    }

    @Override
    public final void onBoundsChanged() {
        effect.layout(originX, originY, boundsWidth, boundsHeight);
    }

    // Selecting the last setting (4) enables all the other ratio buttons
    private void onGainChanged(Float val) {
        // This is called only from dataChanged; applyParams never calls it with the current value.
        // For example, 4.0f enables ratio4 through ratio20, while 3.0f leaves every button as it
        // was.
        boolean isAll = val == 4.0f;
        if (isAll) {
            effect.module.ratio4.setEnabled(true);
            effect.module.ratio8.setEnabled(true);
            effect.module.ratio12.setEnabled(true);
            effect.module.ratio20.setEnabled(true);
        }
    }

    @Override
    public final void bindItem(BaseEffect item, Track node, MixerBase mixer) {
        applyParams(item, node);
    }

    @Override
    public final void dataChanged(Object data, Object key) {
        // The cast assumes the model reports Float values; any other type throws
        // ClassCastException.
        var val = (Float) data;
        onGainChanged(val);
    }
}
