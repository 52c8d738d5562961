/*
 * Defines a panel cell that shows a pressable button and keeps its setup in a JSON config.
 * readConfig fills the fields from the config, writeConfig writes them back under the same keys,
 * and buildSettingsPanel builds editors bound to those same keys. The behavior value decides which
 * event slot resolveActions loads and which slot getActiveAction reports. createView builds a
 * plain or image-based MultiStateButton and wraps it in a ButtonView, whose initialize binds the
 * button to those slots' outputs. The style class comes either from the theme picker or from a
 * numeric style mapped through colorName.
 */
package blob.panel;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.MultiStateButton;
import blob.cell.Cell;
import blob.cell.CellView;
import blob.align.PresetPickerPage;
import blob.util2.Promise;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.scene5.Actor;
import blob.registry2.ControlProvider;
import blob.slots4.ActionSlot;
import blob.slots4.LayerList;
import blob.property.BooleanProperty;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.model3.Model;
import blob.page.StyleSheetEntry;
import blob.pref.StringPref;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.dnscache.RecordCache;
import blob.text3.TextTriple;
import blob.factory6.BaseComponent;

import java.util.ArrayList;
import java.util.List;

public class ButtonControl extends Cell {

	/**
	 * Fills the shared static list only on the first call, while it is still empty, and returns
	 * that same mutable list every time. Callers see nine entries whose second value is the style
	 * class; the "Regular" entry has an empty class.
	 */
	public static List<StyleSheetEntry> getColorOptions () {
		if (colorOptions.isEmpty()) {
			colorOptions.add(new StyleSheetEntry("Regular", ""));
			colorOptions.add(new StyleSheetEntry("Red", "red"));
			colorOptions.add(new StyleSheetEntry("Blue", "blue"));
			colorOptions.add(new StyleSheetEntry("Green", "green"));
			colorOptions.add(new StyleSheetEntry("Yellow", "yellow"));
			colorOptions.add(new StyleSheetEntry("Magenta", "magenta"));
			colorOptions.add(new StyleSheetEntry("Cyan", "cyan"));
			colorOptions.add(new StyleSheetEntry("White", "white"));
			colorOptions.add(new StyleSheetEntry("Black", "black"));
		}
		return colorOptions;
	}

	/**
	 * Starts empty and is filled by getColorOptions; being static, it is shared by every caller of
	 * that method.
	 */
	private static final List<StyleSheetEntry> colorOptions = new ArrayList<>();

	/**
	 * Settings view with two image pickers side by side, the off image on the left and the on
	 * image on the right, each under its caption label.
	 */
	static final class ImagePreview extends ActorPanel {

		private final ImageElement.ImageSourcePanel offImageChooser, onImageChooser;
		private final Label offImageInput, onImageInput;

		/**
		 * Children are added here so they exist before createScene lays them out; createScene
		 * places these same instances into its columns.
		 */
		public ImagePreview(ScreenManager screens) {
			super(screens);
			offImageInput = new Label(screenMgr, "Off-Image");
			onImageInput = new Label(screenMgr, "On-Image");
			offImageChooser = new ImageElement.ImageSourcePanel(screenMgr);
			onImageChooser = new ImageElement.ImageSourcePanel(screenMgr);
			addChild(offImageInput);
			addChild(offImageChooser);
			addChild(onImageInput);
			addChild(onImageChooser);
		}

		/**
		 * Each chooser reports picks into its own model, so the off and on images are stored
		 * separately; ImageChooser passes the OffImg and onImg prefs here.
		 */
		public final void setSources (Model<String> offSource, Model<String> onSource) {
			offImageChooser.setImageListener(offSource);
			onImageChooser.setImageListener(onSource);
		}

		@Override
		public final LayoutItem createScene () {
			// Each chooser asks for three units wide by two and a half units high, so the preview
			// is about six units plus one spacing wide.
			onImageChooser.setPreferredSize(Metrics.unitWidth * 3, Metrics.unitHeight * 2.5f);
			offImageChooser.setPreferredSize(Metrics.unitWidth * 3, Metrics.unitHeight * 2.5f);
			LinearLayout layout = new HorizontalLayout(0, Metrics.spacing);
			LinearLayout inputPanel = new ColumnLayout(0, 0);
			inputPanel.addChild(offImageInput);
			inputPanel.addChild(offImageChooser);
			layout.addChild(inputPanel.build());
			inputPanel = new ColumnLayout(0, 0);
			inputPanel.addChild(onImageInput);
			inputPanel.addChild(onImageChooser);
			layout.addChild(inputPanel.build());
			return layout.build();
		}
	}

	/**
	 * Preset host for buttons: presets are filed under context "button" and group "btn", and each
	 * preset adds a base rule plus an "enabled" rule.
	 */
	static final class ButtonSpec implements PresetPickerPage.PresetHost {

		@Override
		public final String getContext () {
			return "button";
		}

		@Override
		public final String getGroup () {
			return "btn";
		}

		@Override
		public final void addPreset (StyleSheetEntry entry, String name, RecordCache records) {
			// An empty preset name falls back to "button", so the lookups become "button" and
			// "button enabled"; a name "red" gives "red" and "red enabled", the second tied to the
			// enabled state.
			if (name.isEmpty()) name = "button";
			entry.addRule(records.lookup(name));
			entry.addRule(records.lookup(name + " enabled"), "enabled");
		}

		@Override
		public final boolean matchesGroup (StyleSheetEntry entry) {
			// Entries with no type count as matching this group; typed entries fall back to the
			// interface's default check.
			if (entry.type == null) {
				return true;
			} else {
				return PresetPickerPage.PresetHost.super.matchesGroup(entry);
			}
		}
	}

	/**
	 * Setting editor for the theme; themes and title must be set before createView, as
	 * addThemeSection does, because the picker is bound to them there.
	 */
	static final class ThemeChooser extends SettingBuilder<String> {

		private final PresetPickerPage.PresetHost styles;
		List<StyleSheetEntry> themes;

		ThemeChooser (PresetPickerPage.PresetHost styles) {
			this.styles = styles;
		}

		@Override
		public final SettingBuilder<String> bind (String host, JsonObject config) {
			// The host argument is the config key, so addThemeSection's "sClass" makes the picker
			// read and write the key readConfig uses; a missing key gives the empty class.
			converter = new StringPref(host, config, "");
			return this;
		}

		@Override
		public final Actor createView (ScreenManager screens) {
			PresetPickerPage picker;
			(picker = new PresetPickerPage(screens, title, styles)).bind(converter, themes);
			return picker;
		}
	}

	/**
	 * Setting editor for both button images; it binds two prefs at once, with the on image as its
	 * main converter.
	 */
	static final class ImageChooser extends SettingBuilder<String> {

		private Model<String> offImageSource;

		@Override
		public final SettingBuilder<String> bind (String host, JsonObject config) {
			// The host argument is ignored and the keys are fixed to "onImg" and "OffImg",
			// matching readConfig and writeConfig, which is why buildSettingsPanel can pass null.
			converter = new StringPref("onImg", config, "");
			offImageSource = new StringPref("OffImg", config, "");
			return this;
		}

		@Override
		public final Actor createView (ScreenManager screens) {
			ImagePreview preview;
			(preview = new ImagePreview(screens)).setSources(offImageSource, converter);
			return preview;
		}
	}

	static final class ButtonView extends CellView<MultiStateButton, ButtonControl> {
		public ButtonView (ScreenManager screens, ButtonControl cell, MultiStateButton view, String styleClass) {
			super(screens, cell, view, styleClass);
			view.onText(styleClass);
		}

		@Override
		public final boolean isDisplayable () {
			// The button is hidden whenever the base view is hidden, and also when a control is
			// bound but not active; with no control, the base result alone decides.
			if (!super.isDisplayable()) {
				return false;
			} else if (control != null && !control.active) {
				return false;
			}
			return true;
		}

		@Override
		public final Promise<Void> initialize () {
			// Each argument is the layer list from findOutputs, which is null when that event's
			// slot is missing or empty.
			view.bindStates(
					cell.findOutputs("click"),
					cell.findOutputs("longClick"),
					cell.findOutputs("momentary"),
					cell.findOutputs("touch")
			);
			ActionSlot slot;
			// With an active slot, the toggle state follows a boolean property over that slot's
			// layers, with false as the second argument; with no active slot, no toggle binding is
			// made.
			if ((slot = cell.getActiveAction()) != null) {
				view.bindToggle(new BooleanProperty(slot.layers), false);
			}
			// A hidden label is made invisible rather than given empty text.
			if (cell.showLabel) {
				view.setText(label);
			} else {
				view.label.setVisible(false);
			}
			// The enabled flag is applied only after the base initialization completes, using the
			// cell's state value at that moment.
			return super.initialize().then(value -> { view.setEnabled(cell.getState().getValue()); });
		}
	}

	/**
	 * Style class applied to the button, where empty means the regular look; readConfig sets it
	 * from "sClass" or from a numeric "style".
	 */
	public String styleClass = "";

	private boolean useImage = false;

	private String offImage = null;
	private String onImage = null;

	private boolean showLabel = true;

	@Label.Alignment
	private int textPosition;

	@Label.WrapMode
	private int textFormat;

	private int textSizeDp = 13;

	/**
	 * Selects the event: 0 and 3 mean click, 1 long click, 2 momentary and 4 touch. Value 3 also
	 * sets button mode 3 in createView, and any other value loads no slot in resolveActions.
	 */
	public int behavior = 0;

	/**
	 * Returns the layers bound to an event slot, or null when the slot is missing or holds no
	 * layers, so callers never receive an empty list.
	 */
	final LayerList<blob.control4.Control> findOutputs (String event) {
		ActionSlot action;
		if ((action = findAction(event)) != null && !action.layers.isEmpty()) {
			return action.layers;
		}
		return null;
	}

	public ButtonControl (TextTriple text) {
		super(text);
		template = "[label]\n[value]";
		// One inputs array instance is shared by the four event slots.
		final int[] inputs = {1};
		actions.add(new ActionSlot("click", "Click", 100, inputs, new int[]{3}, false));
		actions.add(new ActionSlot("longClick", "Long click", 100, inputs, new int[]{3}, false));
		actions.add(new ActionSlot("touch", "Touch", 100, inputs, new int[]{3}, false));
		actions.add(new ActionSlot("momentary", "Momentary", 100, inputs, new int[]{3}, false));
		actions.add(new ActionSlot("color", "Color", 1, new int[]{0}, new int[]{1}, true));
	}

	@Override
	public final void resolveActions (JsonObject config, ControlProvider resolver) {
		ActionSlot slot;
		// Only the slot chosen by behavior gets its layers, loaded from config[key]["actions"],
		// where missing objects become empty. Behavior 3 loads the click slot, the same as 0, and
		// a value outside 0 to 4 loads nothing.
		if (behavior == 0 || behavior == 3) {
			slot = findAction("click");
			slot.layers.loadLayers(config.getObjectOrEmpty(slot.key).getObjectOrEmpty("actions"), resolver);
		} else if (behavior == 1) {
			slot = findAction("longClick");
			slot.layers.loadLayers(config.getObjectOrEmpty(slot.key).getObjectOrEmpty("actions"), resolver);
		} else if (behavior == 4) {
			slot = findAction("touch");
			slot.layers.loadLayers(config.getObjectOrEmpty(slot.key).getObjectOrEmpty("actions"), resolver);
		} else if (behavior == 2) {
			slot = findAction("momentary");
			slot.layers.loadLayers(config.getObjectOrEmpty(slot.key).getObjectOrEmpty("actions"), resolver);
		}
	}

	/** The slot that the behaviour names, as resolveActions loads it; else the first with a control. */
	@Override
	public final ActionSlot getActiveAction () {
		// Any value other than 1, 2 or 4 picks "click", so behavior 3 shares the click slot.
		final ActionSlot slot = findAction(behavior == 1 ? "longClick" : behavior == 2 ? "momentary" : behavior == 4 ? "touch" : "click");
		return slot.layers.isEmpty() ? super.getActiveAction() : slot;
	}

	@Override
	public void readConfig (JsonObject config) {
		super.readConfig(config);
		styleClass = config.getString("sClass", "");
		int style;
		// A numeric style other than -1 overrides sClass through colorName; for example, style 3
		// gives "blue" and style 9 gives the empty class.
		if ((style = config.getInt("style", -1)) != -1) {
			styleClass = colorName(style);
		}
		// behavior, showLabel and textPosition keep their current values when the key is missing,
		// while textFormat, tSizeDp and img reset to 2, 13 and false.
		behavior = config.getInt("behave", behavior);
		showLabel = config.getBoolean("showLabel", showLabel);
		textPosition = config.getInt("tpos", textPosition);
		textFormat = config.getInt("textFormat", 2);
		textSizeDp = config.getInt("tSizeDp", 13);
		useImage = config.getBoolean("img", false);
		offImage = config.getString("OffImg", offImage);
		onImage = config.getString("onImg", onImage);
	}

	@Override
	public final JsonObject writeConfig () {
		// The resolved class is written under "sClass" and no "style" key is written here, so a
		// numeric style read earlier is saved as its class name.
		JsonObject config = super.writeConfig();
		config.putString("sClass", styleClass);
		config.putInt("behave", behavior);
		config.putBoolean("showLabel", showLabel);
		config.putInt("tpos", textPosition);
		config.putInt("textFormat", textFormat);
		config.putInt("tSizeDp", textSizeDp);
		config.putBoolean("img", useImage);
		config.putString("OffImg", offImage);
		config.putString("onImg", onImage);
		return config;
	}

	/**
	 * Maps 1 to 7 to red, yellow, blue, green, magenta, cyan and white; every other index,
	 * including 0 and negatives, gives the empty class.
	 */
	static String colorName (int index) {
		String className;
		switch (index) {
			case 1: {
				className = "red";
				break;
			}
			case 2: {
				className = "yellow";
				break;
			}
			case 3: {
				className = "blue";
				break;
			}
			case 4: {
				className = "green";
				break;
			}
			case 5: {
				className = "magenta";
				break;
			}
			case 6: {
				className = "cyan";
				break;
			}
			case 7: {
				className = "white";
				break;
			}
			default: {
				className = "";
				break;
			}
		}
		return className;
	}

	@Override
	public final Vector2[] getSlotSizes () {
		// One slot, one unit wide by one unit high.
		return new Vector2[]{new Vector2(Metrics.unitWidth, Metrics.unitHeight)};
	}

	@Override
	public final SettingsGroup buildSettingsPanel (JsonObject config) {
		// Adds three sections to the base panel: Layout with label visibility, Style with theme
		// and text options, and Images. Each editor binds to a key that readConfig reads, for
		// example "showLabel" or "img".
		SettingsGroup panel = super.buildSettingsPanel(config);

		SettingsList display;
		addLayoutSection(display = new SettingsList("Layout"), config, true);
		display.add(SettingBuilder.toggle("Label").bind("showLabel", config).withLabel("Visible"));
		panel.add(display);

		SettingsList positionPanel = new SettingsList("Style");
		addThemeSection(new ButtonSpec(), positionPanel, config);
		LabelElement.addTextProperties(positionPanel, config);
		panel.add(positionPanel);

		SettingsList images = new SettingsList("Images");
		images.add(SettingBuilder.toggle("Use images").bind("img", config).withHelp("chsBtnUseImg.help"));
		// Host is null because ImageChooser fixes its own keys.
		images.add(new ImageChooser().bind(null, config));
		panel.add(images);

		return panel;
	}

	static void addThemeSection(PresetPickerPage.PresetHost variants, SettingsList panel, JsonObject config) {
		// The theme choices are the shared static color list, and the chooser writes to "sClass".
		List<StyleSheetEntry> styles = getColorOptions();
		ThemeChooser chooser = new ThemeChooser(variants);
		chooser.themes = styles;
		chooser.title = "Theme";
		panel.add(chooser.bind("sClass", config));
	}

	@Override
	public final ActorPanel createView (ScreenManager screens, boolean ghosted, BaseComponent deps) {
		MultiStateButton button;
		// Image mode builds a labelled toggle with the stored off and on image names, which are
		// null if never configured; otherwise a plain button is built. The text starts empty, and
		// ButtonView.initialize sets it.
		if (useImage) {
			button = new MultiStateButton.LabelledToggle(screens, "", offImage, onImage);
		} else {
			button = new MultiStateButton(screens, "");
		}
		ButtonView view = new ButtonView(screens, this, button, styleClass);
		// The mode is set after ButtonView is built, and only for behavior 3.
		if (behavior == 3) {
			button.setMode(3);
		}
		Label label;
		(label = button.label).setFontSizeDp(textSizeDp);
		label.wrapMode = textFormat;
		label.setAlignment(textPosition);
		return view;
	}
}
