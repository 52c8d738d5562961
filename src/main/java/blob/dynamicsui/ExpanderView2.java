/*
 * Binds a Compressor2 to an EternalPanel. The constructor fixes the LED group's scale. Each bind
 * then refreshes the base state, sets four lamps from flags, and attaches six LED bars and the LED
 * group to the compressor's values.
 */
package blob.dynamicsui;

import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.Compressor2;
import blob.screen2.ScreenManager;
import blob.wing.EternalPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class ExpanderView2 extends ModuleSection<EternalPanel> {
	public ExpanderView2(ScreenManager ship) {
		super(ship, new EternalPanel(ship));
		// There are thirteen thresholds, falling from -1.5 to -19.5 in steps of 1.5. They are set
		// once, here, not on each bind.
		moduleCore.ledGroup.setThresholds(new float[] {-1.5f, -3, -4.5f, -6, -7.5f, -9, -10.5f, -12, -13.5f, -15, -16.5f, -18, -19.5f});
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((Compressor2)m, t);
	}

	private void updateControls(final Compressor2 m, final Track t) {
		super.updateState(m, t);
		
		// The lamps follow the enabled state, autoFast, antiLog and grLimitOn, in that order.
		moduleCore.ledLamp1.setChecked(m.getEnabled());
		moduleCore.ledLamp2.setChecked(m.autoFast);
		moduleCore.ledLamp3.setChecked(m.antiLog);
		moduleCore.ledLamp4.setChecked(m.grLimitOn);
		moduleCore.ledBar1.attachSource(m.getPan());
		moduleCore.ledBar2.attachSource(m.attack);
		moduleCore.ledBar3.attachSource(m.release);
		moduleCore.ledBar5.attachSource(m.grLimit);
		moduleCore.ledBar4.attachSource(m.getTone());
		moduleCore.ledBar6.attachSource(m.getGain());
		// The LED group reads the processor directly through its source field.
		moduleCore.ledGroup.source = m.processor;
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);		
	}
}
