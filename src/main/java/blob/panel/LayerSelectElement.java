/*
 * Declares an element that shows ChannelTabs for one layer selection group, kept in the config
 * under "layerSg" with -1 as its default. The settings panel offers the default channel options as
 * a drop-down bound to that same key.
 */
package blob.panel;

import blob.devson.JsonObject;
import blob.element.Element;
import blob.cell.CellView;
import blob.geom.Size;
import blob.layers.LayerManager2;
import blob.mixer3.ChannelTabs;
import blob.settings5.SettingsList;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingBuilder;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.ui.Metrics;

public final class LayerSelectElement extends Element {

	private int layerGroup = -1;

	public LayerSelectElement(TextTriple textTriple) {
		super(textTriple);
		label = "";
	}

	@Override
	public Size[] getSizes() {
		// Two size choices, one tall (a cell wide and five cells high) and one wide (five cells
		// wide and a cell high).
		return new Size[] {
			new Size(Metrics.cellWidth, Metrics.cellHeight * 5),
			new Size(Metrics.cellWidth * 5, Metrics.cellHeight),
		};
	}

	@Override
	public void readConfig(JsonObject config) {
		super.readConfig(config);
		// A missing key keeps the current value, which is -1 on a new element.
		layerGroup = config.getInt("layerSg", layerGroup);
	}

	@Override
	public JsonObject writeConfig() {
		JsonObject config = super.writeConfig();
		config.putInt("layerSg", layerGroup);
		return config;
	}

	@Override
	public SettingsGroup buildSettingsPanel(JsonObject properties) {
		SettingsGroup config = super.buildSettingsPanel(properties);

		SettingsList layout = new SettingsList("Layout");
		addLayoutSection(layout, properties, false);
		SettingBuilder.DropdownBuilder groups = SettingBuilder.dropdown("Layer sel. group");
		groups.options = LayerManager2.defaultChannelOptions();
		layout.add(groups.withHelp("layerSelGrp.help")
			.bind("layerSg", properties));
		config.add(layout);

		return config;
	}

	@Override
	public CellView createView(ScreenManager screenManager, boolean editor,
		BaseComponent level) {
		// The tabs get the group's session and the stored group number.
		ChannelTabs view = new ChannelTabs(screenManager, group.getSession(), layerGroup);

		return new CellView<>(screenManager, this, view);
	}

}
