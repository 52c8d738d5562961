package blob.panel;

import blob.devson.JsonObject;
import blob.element.Element;
import blob.element.ElementView;
import blob.geom.Size;
import blob.layers.LayerManager2;
import blob.mixer3.ChannelTabs;
import blob.settings5.SettingsList;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingBuilder;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.ui.Metrics;

public final class LayerSelectElement extends Element {

	/**
	 * -1 is the default when no "layerSg" entry was saved.
	 */
	private int layerGroup = -1;

	public LayerSelectElement(TextTriple textTriple) {
		super(textTriple);
		label = "";
	}

	@Override
	public Size[] getSizes() {
		// Offers a tall vertical size and a wide horizontal size.
		return new Size[] {
			new Size(Metrics.cellWidth, Metrics.cellHeight * 5),
			new Size(Metrics.cellWidth * 5, Metrics.cellHeight),
		};
	}

	@Override
	public void readConfig(JsonObject config) {
		super.readConfig(config);
		layerGroup = config.getInt("layerSg", layerGroup);
	}

	@Override
	public JsonObject writeConfig() {
		JsonObject config = super.writeConfig();
		config.putInt("layerSg", layerGroup);
		return config;
	}

	@Override
	public SettingsGroup createProperties(JsonObject properties) {
		SettingsGroup config = super.createProperties(properties);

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
	public ElementView createView(ScreenManager screenManager, boolean editor,
		AssetRefs level) {
		ChannelTabs view = new ChannelTabs(screenManager, engine.getSession(), layerGroup);

		return new ElementView<>(screenManager, this, view);
	}

}
