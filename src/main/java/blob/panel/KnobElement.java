package blob.panel;

import blob.control.ControlView;
import blob.css.StyleSheet;
import blob.devson.JsonObject;
import blob.element.ElementView;
import blob.geom.Size;
import blob.panel.KnobView;
import blob.settings5.SettingsList;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.style.StyleRegistry;
import blob.theme.Theme;
import blob.ui.Metrics;
import blob.util.StringUtils;

public class KnobElement extends ControlElement {

	public String spriteClass = "";

	public KnobElement(TextTriple textTriple) {
		super(textTriple);
		labelFormat = "[label]";
	}

	@Override
	protected void addStyleProperties(JsonObject config, SettingsList styleGroup) {
		// Knobs offer their own style choices instead of the inherited control ones.
		StyleClasses.addStyleProperty(new KnobStyler(), styleGroup, config);
	}

	@Override
	public void readConfig(JsonObject config) {
		super.readConfig(config);
		spriteClass = config.get("sClass", "");
	}

	@Override
	public JsonObject writeConfig() {
		JsonObject config = super.writeConfig();
		config.put("sClass", spriteClass);
		return config;
	}

	@Override
	public final Size[] getSizes() {
		return new Size[] {
			new Size(Metrics.knobWidth, Metrics.knobHeight)
		};
	}

	@Override
	public ElementView createView(ScreenManager screenManager, boolean editor, AssetRefs level) {
		KnobView knob = new KnobView(screenManager);
		// The sprite class is applied before the appearance, so the appearance takes effect last.
		if (!StringUtils.isNullOrEmpty(spriteClass)) // if class is specified
			knob.apply(spriteClass); // then set it
		knob.apply(getAppearance());
		// Compact knobs hide both the value and the name label.
		if (compact) {
			knob.getValueLabel().setVisible(false);
			knob.getNameLabel().setVisible(false);
		}

		return new ControlView<>(screenManager, this, knob);
	}

	final static class KnobStyler implements StyleRegistry.Entry {

		@Override
		public String getId() {
			return "knb";
		}

		@Override
		public String getName() {
			return "knob";
		}

		/**
		 * Copies the knob colors of the given style into a new rule.
		 */
		@Override
		public void contribute(Theme theme, String element, StyleSheet style) {
			// An empty element name targets the base "knob" rule; otherwise a descendant rule like
			// "knob big".
			String sel = element.isEmpty() ? "knob" : "knob " + element;
			StyleSheet.Rule source = style.getRule(sel);
			StyleSheet.Rule rule = new StyleSheet.Rule(sel);
			// Only the four color properties are copied into the new rule added to the theme.
			rule.properties.copy(source.properties, new String[] { "slot-color", "color", "border-color",
				"knob-color" });
			theme.addRule(rule);
		}

	}

}
