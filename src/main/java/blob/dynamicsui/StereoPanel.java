/*
 * Binds a CompLimit to a LaAmpPanel. updateControls refreshes the base state, mirrors the enabled
 * flag on the right switch, and attaches two gain controls, the left switch and the curve. It is
 * public, so other code can call it directly without bindItem.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.CompLimit;
import blob.screen2.ScreenManager;
import blob.wing.LaAmpPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class StereoPanel extends ModuleSection<LaAmpPanel> {
	public StereoPanel(ScreenManager ship) {
		super(ship, new LaAmpPanel(ship));
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((CompLimit)m, t);
	}

	public final void updateControls(final CompLimit m, final Track t) {
		super.updateState(m, t);
		
		moduleCore.switchRight.setChecked(m.getEnabled());
		moduleCore.gainLeft.attachSource(m.inputGain);
		moduleCore.gainRight.attachSource(m.peakReduction);
		// The left switch sees the integer mode through a new IntMatchBinding built with 1 and 0,
		// which is created again on each bind.
		moduleCore.switchLeft.bindValue(new IntMatchBinding(m.mode, 1, 0));
		// The curve takes the processor by direct field assignment.
		moduleCore.curve.source = m.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
