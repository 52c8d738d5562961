/*
 * Declares a knob element built on RangeWidget that stores an optional style class under "sClass"
 * and shows an ArcKnob wrapped in a SelectionPresenter. KnobStyler supplies the theme section with
 * a "knb" group and turns a style's knob colors into new presets.
 */
package blob.panel;

import blob.aec.ArcKnob;
import blob.afp.SelectionPresenter;
import blob.align.PresetPickerPage;
import blob.cell.CellView;
import blob.devson.JsonObject;
import blob.dnscache.RecordCache;
import blob.factory6.BaseComponent;
import blob.geom.Vector2;
import blob.page.StyleSheetEntry;
import blob.settings5.SettingsList;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.util.StringUtils;

public class KnobElement extends RangeWidget {

	public String spriteClass = "";

	public KnobElement(TextTriple textTriple) {
		super(textTriple);
		// The knob's template shows only the label placeholder.
		template = "[label]";
	}

	@Override
	protected void addStyleOptions(JsonObject config, SettingsList styleGroup) {
		ButtonControl.addThemeSection(new KnobStyler(), styleGroup, config);
	}

	@Override
	public void readConfig(JsonObject config) {
		super.readConfig(config);
		spriteClass = config.getString("sClass", "");
	}

	@Override
	public JsonObject writeConfig() {
		JsonObject config = super.writeConfig();
		config.putString("sClass", spriteClass);
		return config;
	}

	@Override
	public final Vector2[] getSlotSizes() {
		// A single slot sized to the standard knob metrics; the method is final so subclasses
		// cannot change it.
		return new Vector2[] {
			new Vector2(Metrics.knobWidth, Metrics.knobHeight)
		};
	}

	@Override
	public CellView createView(ScreenManager screenManager, boolean editor, BaseComponent level) {
		ArcKnob knob = new ArcKnob(screenManager);
		// The style is set only for a non-empty class name, so the knob otherwise keeps its own
		// default style.
		if (!StringUtils.isNullOrEmpty(spriteClass)) // if class is specified
			knob.setStyle(spriteClass); // then set it
		knob.setSoundSet(createModel());
		// In compact mode both the value label and the title label are hidden.
		if (compact) {
			knob.getValueLabel().setVisible(false);
			knob.getTitleLabel().setVisible(false);
		}

		return new SelectionPresenter<>(screenManager, this, knob);
	}

	final static class KnobStyler implements PresetPickerPage.PresetHost {

		@Override
		public String getGroup() {
			return "knb";
		}

		@Override
		public String getContext() {
			return "knob";
		}

		/**
		 * Copies the knob colors of the given style into a new rule.
		 */
		@Override
		public void addPreset(StyleSheetEntry entry, String element, RecordCache style) {
			// The selector is "knob" for the base element and otherwise "knob " plus the element,
			// so "pressed" becomes "knob pressed".
			String sel = element.isEmpty() ? "knob" : "knob " + element;
			RecordCache.Record source = style.lookup(sel);
			RecordCache.Record rule = new RecordCache.Record(sel);
			// Only these four color keys are copied from the looked-up record into the new rule,
			// which is then added to the entry.
			rule.values.copyKeys(source.values, new String[] { "slot-color", "color", "border-color",
				"knob-color" });
			entry.addRule(rule);
		}

	}

}
