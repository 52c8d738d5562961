/*
 * Binds a Rectifier to a FairPanel. bindItem casts the effect, and updateControls refreshes the
 * base state, mirrors the enabled flag on the toggle, and attaches four knobs, a fader and a curve
 * to the rectifier.
 */
package blob.dynamicsui;

import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.Rectifier;
import blob.screen2.ScreenManager;
import blob.wing.FairPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class FilterPanel extends ModuleSection<FairPanel> {
	public FilterPanel(ScreenManager ship) {
		super(ship, new FairPanel(ship));
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((Rectifier)m, t);
	}

	private void updateControls(final Rectifier m, final Track t) {
		super.updateState(m, t);
		
		moduleCore.toggle.setChecked(m.getEnabled());
		moduleCore.knob2.attachSource(m.input);
		moduleCore.knob1.attachSource(m.getGain());
		moduleCore.knob3.attachSource(m.getPan());
		moduleCore.knob4.attachSource(m.time);
		// The fader follows bias, and the curve takes the processor by direct field assignment.
		moduleCore.fader.attachSource(m.bias);
		moduleCore.curve.source = m.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
