/*
 * Binds an EasyComp effect to a WingBdx560Panel. The constructor fixes the thresholds of both LED
 * groups. Each bind then attaches the knobs and the three sliders, and re-points three
 * single-threshold slots and both LED groups at the effect's state, processor and input values.
 */
package blob.dynamicsui;

import blob.base2.NotBinding;
import blob.mixer34.DataModelNode;
import blob.dynamics6.EasyComp;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.WingBdx560Panel;

public final class ExpanderModule extends ModuleSection<WingBdx560Panel> {

    public ExpanderModule(ScreenManager screenManager) {
        super(screenManager, new WingBdx560Panel(screenManager));
        // ledGroupB gets 12 steps from -40 to -1 dB and is fed by comp.processor.
        moduleCore.ledGroupB.setThresholds(new float[]{
                -40, -30, -20, -15, -10, -8, -6, -5, -4, -3, -2, -1
        });

        // ledGroupA gets 19 steps from -60 to 0 dB, in 1 dB steps between -26 and -18, and is fed
        // by comp.inputs.
        moduleCore.ledGroupA.setThresholds(new float[]{
                -60, -50, -40, -35, -30, -28, -26, -25, -24, -23, -22, -21,
                -20, -19, -18, -16, -14, -10, 0
        });
    }

    private void bindEffect(BaseEffect effect, Track track) {
        applyState((EasyComp) effect, track);
    }

    private void applyState(EasyComp comp, Track track) {
        super.updateState(comp, track);
        moduleCore.knobX2.bindValue(comp.easyMode);
        moduleCore.sliderA.attachSource(comp.getPan());
        moduleCore.sliderB.attachSource(comp.getTone());
        moduleCore.sliderC.attachSource(comp.getGain());
        // Through NotBinding, knobX1 shows the inverse of the enabled flag, so it reads true while
        // the effect is disabled.
        moduleCore.knobX1.bindValue(new NotBinding(comp.getEnabled()));

        // All three slots read the same comp.state and differ only in their single threshold: 0, 1
        // and 2. Together they act as steps on one value. markDirty is called on each slot before
        // its thresholds are replaced.
        moduleCore.slotA.markDirty();
        moduleCore.slotA.setThresholds(new float[]{0});
        moduleCore.slotA.source = comp.state;

        moduleCore.slotB.markDirty();
        moduleCore.slotB.setThresholds(new float[]{1});
        moduleCore.slotB.source = comp.state;

        moduleCore.slotC.markDirty();
        moduleCore.slotC.setThresholds(new float[]{2});
        moduleCore.slotC.source = comp.state;

        moduleCore.ledGroupB.source = comp.processor;
        moduleCore.ledGroupA.source = comp.inputs;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
