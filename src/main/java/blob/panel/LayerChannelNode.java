/*
 * Defines a cell that shows a list of channel strips drawn from a layer manager. Five settings are
 * read from and written to the node's JSON config under matching keys: visible channel count,
 * layer selection group, layer offset, channel offset and strip preset name. They are offered as
 * dropdowns in the settings panel and applied to a new LayerManager when the view is created. The
 * strip itself is found by preset name through the control group given at construction.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.ControlGroup;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingBuilder.DropdownBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.config5.UserSettings;
import blob.ui.Metrics;
import blob.channel.ChannelStripNode;
import blob.channel.ChannelStripNode.ChannelStripPreset;
import blob.channelstrip.StripList;
import blob.strip.StripManager;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.layers.LayerHost;
import blob.layers.LayerManager;
import blob.layers.LayerManager2;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer channel node — shows channel strips for a range of layers.
 *
 * <p>Configuration:
 * <ul>
 *   <li>Visible channels</li>
 *   <li>Layer selection group</li>
 *   <li>Layer offset and channel offset</li>
 *   <li>Channel strip preset</li>
 * </ul>
 */
public final class LayerChannelNode extends Cell {

    /**
     * -1 is the "Default" choice in the Visible Channels dropdown. The value is passed on as the
     * layer manager's activeIndex.
     */
    private int visibleChannels = -1;  // -1 = Default
    private int layerOffset = 0;
    private int chOffset = 0;
    /**
     * Also starts at -1. readConfig keeps the current value when the "layerSg" key is absent.
     */
    private int layerSelGroup = -1;
    /**
     * Preset name handed to ChannelStripNode.findStrip. It stays null when the config has no
     * "chStripSetting" entry.
     */
    private String chStripPreset = null;

    private final ControlGroup controlGroup;

    public LayerChannelNode(TextTriple descriptor, ControlGroup controlGroup) {
        super(descriptor);
        this.controlGroup = controlGroup;
        this.label = "";
        this.mode = 0;
    }

    /** "Default" followed by the layer manager's channel count options. */
    private static Holder<String>[] buildChannelChoices() {
        Holder[] options = LayerManager2.fitChannelOptions();
        Holder[] choices = new Holder[39];
        // Entry 0 is "Default" with value -1, matching the visibleChannels default. The layer
        // manager's options are copied in from index 1 onward.
        choices[0] = Holder.of("Default", -1);
        System.arraycopy(options, 0, choices, 1, options.length);
        return choices;
    }

    @Override
    public final void readConfig(JsonObject config) {
        super.readConfig(config);
        this.visibleChannels = config.getInt("visibleChannels", -1);
        this.layerOffset = config.getInt("layerOffset", 0);
        this.chOffset = config.getInt("chOffset", 0);
        // The other fields reset to fixed defaults, but the selection group falls back to its
        // current value.
        this.layerSelGroup = config.getInt("layerSg", layerSelGroup);
        this.chStripPreset = config.getString("chStripSetting", (String) null);
    }

    @Override
    public final JsonObject writeConfig() {
        final JsonObject config = super.writeConfig();
        config.putInt("visibleChannels", this.visibleChannels);
        config.putInt("layerOffset", this.layerOffset);
        config.putInt("layerSg", layerSelGroup);
        config.putInt("chOffset", chOffset);
        config.putString("chStripSetting", chStripPreset);
        return config;
    }

    @Override
    public final Vector2 getNodeSize() {
        return new Vector2(Metrics.unitWidth * 2, Metrics.unitHeight);
    }

    @Override
    public final int getPortCount() {
        // Derived from the slot list, so this is 1.
        return getSlotSizes().length;
    }

    @Override
    public final Vector2[] getSlotSizes() {
        // The slot is 6 by 5 units, larger than the 2 by 1 node size above.
        return new Vector2[] { new Vector2(Metrics.unitWidth * 6, Metrics.unitHeight * 5) };
    }

    @Override
    public final SettingsGroup buildSettingsPanel(JsonObject config) {
        final Holder<String>[] channelChoices = buildChannelChoices();
        final SettingsGroup panel = super.buildSettingsPanel(config);
        final SettingsList layout = new SettingsList("Layout");
        final DropdownBuilder visibleChoice = SettingBuilder.dropdown("Visible Channels");
        visibleChoice.options = channelChoices;
        layout.add(visibleChoice.bind("visibleChannels", config));
        final DropdownBuilder selGroupChoice = SettingBuilder.dropdown("Layer sel. group");
        selGroupChoice.options = LayerManager2.defaultChannelOptions();
        layout.add(selGroupChoice.withHelp("layerSelGrp.help").bind("layerSg", config));
        final List<Holder> bldr = new ArrayList<>();
        // Layer offsets run from -32 to 32 inclusive, giving 65 choices, each labelled with its
        // own number.
        int value = -32;
        while (value <= 32) {
            bldr.add(Holder.of(String.valueOf(value), value));
            ++value;
        }
        final DropdownBuilder layerOffsetChoice = SettingBuilder.dropdown("Layer offset");
        layerOffsetChoice.options = bldr.toArray(new Holder[0]);
        layout.add(layerOffsetChoice.bind("layerOffset", config));
        // toArray has already copied the layer offset choices into an array. The list can
        // therefore be cleared and refilled for channel offsets 0 to 32, giving 33 choices.
        bldr.clear();
        value = 0;
        while (value <= 32) {
            bldr.add(Holder.of(String.valueOf(value), value));
            ++value;
        }
        final DropdownBuilder chOffsetChoice = SettingBuilder.dropdown("Channel offset");
        chOffsetChoice.options = bldr.toArray(new Holder[0]);
        layout.add(chOffsetChoice.bind("chOffset", config));
        panel.add(layout);
        final SettingsList stripSection = new SettingsList("Channel Strip");
        final ChannelStripPreset preset = new ChannelStripPreset(config);
        preset.withLabel("Preset");
        stripSection.add(preset);
        panel.add(stripSection);
        return panel;
    }

    @Override
    public final CellView createView(ScreenManager screen, boolean runtime, BaseComponent parent) {
        final StripManager strip = ChannelStripNode.findStrip(
                this.chStripPreset, this.controlGroup, this.group);
        final LayerHost host = this.group.getSession();
        final UserSettings settings = this.group.getConfig().userAppSettings;
        final LayerManager layers;
        (layers = new LayerManager(host, settings)).activeIndex = this.visibleChannels;
        layers.setCursor(this.layerOffset);
        layers.select(this.layerSelGroup);
        // The channel offset is applied to the cursor only when it is non-zero. A value of 0
        // leaves the cursor as setCursor left it.
        if (this.chOffset != 0) layers.cursor.setOffset(this.chOffset);
        final StripList stripList;
        (stripList = new StripList(screen, layers, strip)).refresh();
        return new CellView<>(screen, this, stripList);
    }
}
