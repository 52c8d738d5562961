/*
 * Binds a HardLimiter to a WingDistModule and adds a clickable mode selector. Each bind attaches
 * four knobs and the strip meter, then wraps the tone model in an integer view and shows the LED
 * for its current index. Clicks on the base group move that index on and refresh the LEDs. The
 * modeSelector field links the two paths, and a click is ignored until the first bind has set it.
 */
package blob.dynamicsui;

import blob.base2.FloatIntConverter;
import blob.choice.ChoiceScale;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.HardLimiter;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.timing3.BindingHelper;
import blob.ui.ClickListener;
import blob.wing.WingDistModule;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class SourcePanel extends ModuleSection<WingDistModule>
	implements ClickListener
{	
	private Model<Integer> modeSelector;
	private ChoiceScale mode;

	public SourcePanel(final ScreenManager ship) {
		super(ship, new WingDistModule(ship));
		// There are sixteen thresholds from -26 to -1. They are spaced 3 apart at the low end,
		// then 2, then 1 from -10 upward. They are set once, at construction.
		moduleCore.mainStrip.setThresholds(new float[] {-26,-23,-20,-17,-14,-12,-10,-9,-8
				,-7,-6,-5,-4,-3.f,-2.f,-1.f});
		// This panel handles clicks on the base group; the clicked id itself is not used.
		moduleCore.baseGroup.clickListener = this;
	}

	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((HardLimiter)m, t);
	}

	private void updateControls(final HardLimiter m, final Track t) {
		super.updateState(m, t);
		
		moduleCore.label.setChecked(m.getEnabled());
		moduleCore.knob1.knob.attachSource(m.input);
		moduleCore.knob2.knob.attachSource(m.attack);
		moduleCore.knob3.knob.attachSource(m.release);
		moduleCore.knob4.knob.attachSource(m.output);
		moduleCore.mainStrip.source = m.processor;
		
		// A new FloatIntConverter is made around the tone model on every bind. Its scale is cast
		// to ChoiceScale, which throws ClassCastException if the scale is of another type.
		modeSelector = new FloatIntConverter(m.getTone());
		mode = (ChoiceScale)modeSelector.getInfo();
		
		// The Integer value is unboxed to an int for selectMode.
		selectMode(modeSelector.getValue());
	}
	
	@Override
	public final void onClick(final int id) {
		if (null == modeSelector)
			return;
		
		// BindingHelper.cycleIndex changes modeSelector with this panel as the source. The LEDs
		// are then refreshed from the new value.
		BindingHelper.cycleIndex(modeSelector, this);
		selectMode(modeSelector.getValue().intValue());
	}

	/**
	 * Modes 0 to 7 each make only their own LED visible. For example, mode 3 shows only sideLed4.
	 * Any value outside 0 to 7 hides all eight.
	 */
	private void selectMode(final int mode) {
		moduleCore.sideLed1.setVisible(0 == mode);
		moduleCore.sideLed2.setVisible(1 == mode);
		moduleCore.sideLed3.setVisible(2 == mode);
		moduleCore.sideLed4.setVisible(3 == mode);
		moduleCore.sideLed5.setVisible(4 == mode);
		moduleCore.sideLed6.setVisible(5 == mode);
		moduleCore.sideLed7.setVisible(6 == mode);
		moduleCore.sideLed8.setVisible(7 == mode);
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
}
