/*
 * Binds a ThreeStageGate to a ModePanel. Each bind resets the LED group's thresholds, attaches
 * three dials, binds three mode toggles to the gate's flags and the fourth to its enabled flag,
 * and points the LEDs at the processor.
 */
package blob.dynamicsui;

import blob.mixer34.DataModelNode;
import blob.dynamics6.ThreeStageGate;
import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.sections2.ModuleSection;
import blob.track.Track;
import blob.wing.ModePanel;

public final class TransientShaperModule extends ModuleSection<ModePanel> {

    public TransientShaperModule(ScreenManager screenManager) {
        super(screenManager, new ModePanel(screenManager));
        // dial1 is enabled once, at construction, and binding does not change it.
        moduleCore.dial1.enabled = true;
    }

    private void bindEffect(BaseEffect effect, Track track) {
        applyState((ThreeStageGate) effect, track);
    }

    private void applyState(ThreeStageGate gate, Track track) {
        super.updateState(gate, track);
        // Nine dB steps from -20 to -1, set again on every bind rather than once in the
        // constructor.
        moduleCore.ledGroup.setThresholds(new float[]{
                -20, -17, -15, -12, -10, -7, -5, -2, -1
        });

        moduleCore.modeOn.bindValue(gate.getEnabled());
        moduleCore.dial1.attachSource(gate.getPan());
        moduleCore.dial2.attachSource(gate.getTone());
        moduleCore.dial3.attachSource(gate.release);
        // Toggles are bound as written, not by their names: modeFast gets hardMode, modeHard gets
        // holdMode and modeMinus20 gets mid2Mode.
        moduleCore.modeFast.bindValue(gate.hardMode);
        moduleCore.modeHard.bindValue(gate.holdMode);
        moduleCore.modeMinus20.bindValue(gate.mid2Mode);
        moduleCore.ledGroup.source = gate.processor;
    }

    @Override
    public void bindItem(BaseEffect node, Track track, MixerBase mixer) {
        bindEffect(node, track);
    }
}
