/*
 * Binds a LinkedCompressor to a WingFxPanel and keeps four LEDs in step with the compressor's tone
 * model. The panel is both the click listener for five elements and a listener on that model.
 * updateControls must run before any click, because onClick reads the selector without a null
 * check. Clicks write a new value into the selector. Changes from any source come back through
 * dataChanged to applyMode, which relights the LEDs.
 */
package blob.dynamicsui;

import blob.ui.ClickListener;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.dynamics6.LinkedCompressor;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.wing.WingFxPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class ModeSelectorPanel extends ModuleSection<WingFxPanel>
	implements ClickListener, DataListener
{
	private LinkedCompressor model;
	private Model<Float> selector;
	
	public ModeSelectorPanel(final ScreenManager ship) {
		super(ship, new WingFxPanel(ship));
		
		// The indices run in reverse of the LED numbering: smallLed4 is 0 and smallLed1 is 3. The
		// bar is 4, which applyMode treats as the value that lights all four LEDs.
		moduleCore.smallLed4.clickIndex = 0;
		moduleCore.smallLed3.clickIndex = 1;
		moduleCore.smallLed2.clickIndex = 2;
		moduleCore.smallLed1.clickIndex = 3;
		moduleCore.bar.clickIndex = 4;
		
		moduleCore.smallLed4.clickListener = this;
		moduleCore.smallLed3.clickListener = this;
		moduleCore.smallLed2.clickListener = this;
		moduleCore.smallLed1.clickListener = this;
		moduleCore.bar.clickListener = this;		
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((LinkedCompressor)m, t);
	}

	public final void updateControls(final LinkedCompressor c, final Track t) {
		super.updateState(c, t);
	
		model = c;
				
		moduleCore.onLabel.setChecked(c.getEnabled());
		moduleCore.meter.source = c.processor;
		moduleCore.knobLeft.attachSource(c.getPan());
		moduleCore.knobRight.attachSource(c.getGain());
		moduleCore.midKnob.attachSource(c.attack);
		moduleCore.lowKnob.attachSource(c.release);
		// The link label mirrors the binding stored under ParamKeys.LinkParams.linked.
		moduleCore.linkLabel.setChecked(c.getBinding(ParamKeys.LinkParams.linked));
		
		if (selector != null)
			selector.removeListener(this);
		selector = c.getTone();
		// Each call detaches this panel from the previous selector before registering it on the
		// new one, and the selector replaces the previous reference.
		selector.addListener(this);
		// The LEDs are set from the current value straight away, so they match without waiting for
		// a change notice.
		applyMode(selector.getValue());
	}
		
	@Override
	public final void dispose() {
		super.dispose();
		
		// The null check covers a panel that was disposed without ever being bound.
		if (selector != null)
			selector.removeListener(this);
	}

	private void applyMode(final Float value) {
		int mode;
		
		// step 4 lights every LED
		if (4 == (mode = (int)selector.getInfo().normalize(value))) {
			moduleCore.smallLed4.setEnabledState(true);
			moduleCore.smallLed3.setEnabledState(true);
			moduleCore.smallLed2.setEnabledState(true);
			moduleCore.smallLed1.setEnabledState(true);
		} else {
			moduleCore.smallLed4.setEnabledState(0 == mode);
			moduleCore.smallLed3.setEnabledState(1 == mode);
			moduleCore.smallLed2.setEnabledState(2 == mode);
			moduleCore.smallLed1.setEnabledState(3 == mode);
		}
	}

	@Override
	public final void onClick(final int id) {
		final BaseScale scale = selector.getInfo();
		
		// The click index goes through valueToPosition and then fractionToValue, giving a value on
		// the selector's own scale. Index 4 (the bar) leads to the all-lit state in applyMode.
		final float exact = scale.fractionToValue(scale.valueToPosition(id));

		// This panel is passed as the change source of the write.
		selector.setValue(exact, this);
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}

	@Override
	public final void dataChanged(final Object model, final Object value) {
		// The first argument is treated as the new Float value, and applyMode reads it against the
		// selector's current scale.
		applyMode((Float)model);
	}
}
