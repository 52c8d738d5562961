/*
 * Binds a BusCompressor to a LevelPanel. bindItem casts the effect, and updateControls refreshes
 * the base state, mirrors the enabled flag on a lamp, and attaches five knobs and a curve to the
 * compressor.
 */
package blob.dynamicsui;

import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.BusCompressor;
import blob.screen2.ScreenManager;
import blob.wing.LevelPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class ReverbPanel extends ModuleSection<LevelPanel> {
	public ReverbPanel(ScreenManager ship) {
		super(ship, new LevelPanel(ship));
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((BusCompressor)m, t);
	}

	private void updateControls(final BusCompressor m, final Track t) {
		super.updateState(m, t);
		
		moduleCore.lamp.setChecked(m.getEnabled());
		moduleCore.knob1.attachSource(m.inGain);
		moduleCore.knob2.attachSource(m.gr);
		// knob4 is bound before knob3. Each attachSource targets its own knob.
		moduleCore.knob4.attachSource(m.release);
		moduleCore.knob3.attachSource(m.attack);
		moduleCore.knob5.attachSource(m.getMix());
		// The curve takes the processor by direct field assignment.
		moduleCore.curve.source = m.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
