/*
 * Binds a LimitedComp effect to a WingDrawModule. The constructor gives both meter strips the same
 * eight thresholds. Each bind attaches the two shadow toggles and seven sliders, and points the
 * left strip at the inputs and the right strip at the processor.
 */
package blob.dynamicsui;

import blob.base2.NotBinding;
import blob.mixer34.DataModelNode;
import blob.dynamics6.LimitedComp;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.WingDrawModule;

public final class MultibandCompressorModule extends ModuleSection<WingDrawModule> {

    public MultibandCompressorModule(ScreenManager screenManager) {
        super(screenManager, new WingDrawModule(screenManager));
        // Eight dB steps from -30 to -1, the same for both strips.
        moduleCore.stripLeft.setThresholds(new float[]{
                -30, -20, -15, -10, -6, -4, -2, -1
        });

        moduleCore.stripRight.setThresholds(new float[]{
                -30, -20, -15, -10, -6, -4, -2, -1
        });
    }

    private void bindEffect(BaseEffect effect, Track track) {
        // The cast throws ClassCastException for any effect that is not a LimitedComp.
        applyState((LimitedComp) effect, track);
    }

    private void applyState(LimitedComp comp, Track track) {
        super.updateState(comp, track);
        // Through NotBinding, shadowB shows the inverse of the enabled flag, so it reads true
        // while the effect is off.
        moduleCore.shadowB.bindValue(new NotBinding(comp.getEnabled()));
        moduleCore.shadowA.bindValue(comp.autoParam);
        moduleCore.slider1.attachSource(comp.getPan());
        moduleCore.slider2.attachSource(comp.getTone());
        moduleCore.sliderLarge1.attachSource(comp.attack);
        moduleCore.sliderLarge2.attachSource(comp.release);
        moduleCore.slider4.attachSource(comp.limitThrParam);
        moduleCore.slider5.attachSource(comp.limitRelParam);
        moduleCore.slider3.attachSource(comp.getGain());
        moduleCore.stripLeft.source = comp.inputs;
        moduleCore.stripRight.source = comp.processor;
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
