/*
 * Declares a text label element with a style class, text position, wrap format, size in dp and
 * color mode, all read from and written to the config. readConfig turns the older integer "style"
 * and "tSize" keys into the newer values. createView builds a LabelView, and LabelElementView
 * applies style names that arrive through the "color" action, either as a style class or as a
 * background tint.
 */
package blob.panel;

import blob.util2.Promise;
import blob.pref.IntPref;
import blob.range.IntRange;
import blob.color.Colors;
import blob.convert.ScaledValue;
import blob.devson.JsonObject;
import blob.element.Element;
import blob.cell.CellView;
import blob.element.StyledElementView;
import blob.geom.Size;
import blob.label.LabelView;
import blob.option.Option;
import blob.settings5.SettingsList;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingBuilder;
import blob.slots4.ActionSlot;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class LabelElement extends Element {

	public String spriteClass = "";
	/**
	 * colorMode 0 tints the view with the style's background color, and 1 sets the style class on
	 * the view.
	 */
	private int colorMode = 0, textSizeDp = 13;
	private @Label.Alignment int textPosition;
	private @Label.WrapMode int textFormat;

	public LabelElement(TextTriple textTriple) {
		super(textTriple);
		// Two action slots: "main" supplies the text and "color" supplies a style name that exec
		// applies.
		actions.add(new ActionSlot("main", "Text", 1, new int[] { 0 }, new int[] { 0 }, false));
		actions.add(new ActionSlot("color", "Color", 1, new int[] { 0 }, new int[] { 1 }, true));
		label = "[label]: [value]";
		mode = 0;
	}

	@Override
	public void readConfig(JsonObject config) {
		super.readConfig(config);
		spriteClass = config.getString("sClass", "");
		int old = config.getInt("style", -1);
		// A legacy "style" index, when present, overrides "sClass" through
		// ButtonControl.colorName.
		if (old != -1) spriteClass = ButtonControl.colorName(old);

		// A missing "tpos" keeps the field's current value, which is 0 on a new element.
		textPosition = config.getInt("tpos", textPosition);
		textFormat = config.getInt("textFormat", 0);
		old = config.getInt("tSize", -1);
		textSizeDp = config.getInt("tSizeDp", 13);
		// A legacy "tSize" index wins over "tSizeDp"; for example "tSize" 4 gives 20 even when
		// "tSizeDp" is stored.
		if (old >= 0) textSizeDp = textSizeForIndex(old);
		colorMode = config.getInt("colorMode", 0);
	}

	@Override
	public JsonObject writeConfig() {
		JsonObject config = super.writeConfig();
		// Only the newer keys are written, so legacy values are saved in their converted form.
		config.putString("sClass", spriteClass);
		config.putInt("tpos", textPosition);
		config.putInt("textFormat", textFormat);
		config.putInt("tSizeDp", textSizeDp);
		config.putInt("colorMode", colorMode);
		return config;
	}

	@Override
	public CellView createView(ScreenManager screenManager, boolean editor, BaseComponent level) {
		LabelView view = new LabelView(screenManager, "", textPosition, textFormat);
		view.setTextSize(textSizeDp);
		return new LabelElementView(screenManager, this, view, colorMode, spriteClass);
	}

	@Override
	public Size[] getSizes() {
		return new Size[] {
			new Size(Metrics.cellWidth, Metrics.labelHeight),
		};
	}

	@Override
	public SettingsGroup buildSettingsPanel(JsonObject properties) {
		SettingsGroup config = super.buildSettingsPanel(properties);

		SettingsList layout = new SettingsList("Layout");
		addLayoutSection(layout, properties, true);
		config.add(layout);

		SettingsList styles = new SettingsList("Style");
		ButtonControl.addThemeSection(new StyleClasses.LabelStyler(), styles, properties);
		addTextProperties(styles, properties);
		SettingBuilder.DropdownBuilder colors = SettingBuilder.dropdown("Color palette");
		colors.options = new Option[] {
			Option.of("Background"),
			Option.of("Foreground")
		};
		styles.add(colors.bind("colorMode", properties));
		config.add(styles);
		return config;
	}

	static void addTextProperties(SettingsList spec, JsonObject config) {
		SettingBuilder.DropdownBuilder align = SettingBuilder.dropdown("Text position");
		align.options = new Option[] {
			Option.of("Left", 1),
			Option.of("Center", 0),
			Option.of("Right", 2),
		};
		// The stored values are 1 for left, 0 for center and 2 for right, so the order of the list
		// is not the order of the values.
		spec.add(align.bind("tpos", config));

		align = SettingBuilder.dropdown("Text format");
		align.options = new Option[] {
			Option.of("Scale", 0),
			Option.of("Fixed", 1),
			Option.of("Wrap", 2),
		};
		spec.add(align.bind("textFormat", config));

		SettingBuilder.Range option = SettingBuilder.range("Text size");
		option.range = new IntRange(8, 150);
		// The size slider is limited to 8 through 150 and writes "tSizeDp" through a ScaledValue.
		ScaledValue binding = new ScaledValue(new IntPref("tSizeDp", config));
		option.value = binding;
		spec.add(option);
	}

	private static int textSizeForIndex(int index) {
		// Index 2 and any unknown index fall to the default of 13, so 2 and 7 both give 13.
		switch (index) {
			case 0:
				return 8;
			case 1:
				return 10;
			case 3:
				return 15;
			case 4:
				return 20;
			case 5:
				return 30;
			default:
				return 13;
		}
	}

	static final class LabelElementView extends StyledElementView {

		private final int colorMode;

		public LabelElementView(ScreenManager screenManager, LabelElement desc, LabelView label,
			int colorMode, String styleClass) {
			super(screenManager, desc, label, styleClass);
			this.colorMode = colorMode;
		}

		@Override
		public Promise<Void> initialize() {
			// Format and title are set only after the base initialization resolves.
			return super.initialize().then(v -> {
				LabelView label = (LabelView)view;
				label.setFormat(this.label);
				label.setTitle(cell.getTitle());
			});
		}

		@Override
		public void applyStyle(String style) {
			// The state is appended to the style name, so "red" becomes "red enabled".
			style += " enabled";
			if (colorMode == 1) {
				((LabelView)view).setStyleClass(style);
				return;
			}

			// In background mode, the first background-color value of the style is packed into one
			// float and used as the tint.
			float tint = Colors.pack(tmpVector.styles.getValues(style).getFirstItem("background-color"));
			((LabelView)view).setTint(tint);
		}

		@Override
		public boolean isDisplayable() {
			if (!super.isDisplayable())
				return false;

			// A label with an inactive control is hidden; one without a control follows only the
			// base rule.
			if (control != null && !control.active)
				return false;
			return true;
		}

		@Override
		public void exec(Object value) {
			// The action value is taken as a style name string.
			applyStyle((String)value);
		}

	}

}
