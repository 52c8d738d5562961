/*
 * Binds a MultiParamCompressor to a Pia2250Panel. The constructor fixes the LED bank scale. Each
 * bind refreshes the base state, mirrors the enabled flag, attaches four knobs, and connects two
 * switches to integer parameters.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.MultiParamCompressor;
import blob.screen2.ScreenManager;
import blob.wing.Pia2250Panel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class LowCutPanel extends ModuleSection<Pia2250Panel> {
	public LowCutPanel(ScreenManager ship) {
		super(ship, new Pia2250Panel(ship));
		// Five thresholds, from -12 up to -1, are set once for the LED bank.
		moduleCore.ledBank.setThresholds(new float[] {-12,-6,-3.f,-2.f,-1.f});
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((MultiParamCompressor)m, t);
	}

	private void updateControls(final MultiParamCompressor m, final Track t) {
		super.updateState(m, t);
		moduleCore.bypassSwitch.setChecked(m.getEnabled());
		moduleCore.knobA.attachSource(m.getPan());
		moduleCore.knobB.attachSource(m.getTone());
		moduleCore.knobC.attachSource(m.attack);
		moduleCore.knobD.attachSource(m.release);
		// Both switches see kneeMode and mode through a new IntMatchBinding built with 1 and 0.
		// These bindings are created again on every bind.
		moduleCore.switchOne.bindValue(new IntMatchBinding(m.kneeMode, 1, 0));
		moduleCore.switchTwo.bindValue(new IntMatchBinding(m.mode, 1, 0));
		// The LED bank reads the processor directly through its source field.
		moduleCore.ledBank.source = m.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
