/*
 * Binds a GateCompressor to a WingSynthPanel. bindItem casts the effect, and updateControls
 * refreshes the base state, sets the meter scale, and ties the switches, knobs and meter to the
 * compressor. updateControls is public because ChannelStripPanel calls it directly with a null
 * track.
 */
package blob.dynamicsui;

import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.GateCompressor;
import blob.screen2.ScreenManager;
import blob.wing.WingSynthPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class CompressorView extends ModuleSection<WingSynthPanel> {
	public CompressorView(ScreenManager ship) {
		super(ship, new WingSynthPanel(ship));
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((GateCompressor)m, t);
	}

	public final void updateControls(final GateCompressor m, final Track t) {
		super.updateState(m, t);
		
		// Nine thresholds rising from -50 to -1 are set again, as a new array, on every bind.
		moduleCore.meter.setThresholds(new float[] {-50,-38,-25,-18,-12,-9,-6,-3,-1.f});
		moduleCore.bypassSwitch.setChecked(m.getEnabled());
		moduleCore.attackKnob.attachSource(m.attack);
		moduleCore.releaseKnob.attachSource(m.getPan());
		moduleCore.ratioKnob.attachSource(m.range);
		moduleCore.gainKnob.attachSource(m.release);
		// The power switch mirrors minus40Thr and the mode switch mirrors fast.
		moduleCore.powerSwitch.setChecked(m.minus40Thr);
		moduleCore.modeSwitch.setChecked(m.fast);
		// The meter takes the processor by direct field assignment, not through attachSource.
		moduleCore.meter.source = m.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
