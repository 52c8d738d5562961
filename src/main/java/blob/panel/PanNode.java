/*
 * Defines a cell that shows an output row built from the group's session host and user app
 * settings. Its settings panel adds only the shared Layout section.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.config5.UserSettings;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.mixer3.OutputRow;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.ui.Metrics;
import blob.layers.LayerHost;

/**
 * Pan node — contains an {@link OutputRow} for the layer host.
 */
public final class PanNode extends Cell {
    public PanNode(final TextTriple descriptor) {
        super(descriptor);
        this.label = "";
    }

    @Override
    public final SettingsGroup buildSettingsPanel(final JsonObject config) {
        final SettingsGroup panel = super.buildSettingsPanel(config);
        final SettingsList layout;
        this.addLayoutSection((layout = new SettingsList("Layout")), config, false);
        panel.add(layout);
        return panel;
    }

    @Override
    public final Vector2[] getSlotSizes() {
        // One slot, five units wide and one row high.
        return new Vector2[] {new Vector2(Metrics.unitWidth * 5, Metrics.rowHeight)};
    }

    @Override
    public final int getPortCount() {
        // Fixed at one, matching the single slot size.
        return 1;
    }

    @Override
    public final CellView createView(final ScreenManager screen, boolean runtime, BaseComponent parent) {
        final LayerHost host = this.group.getSession();
        final UserSettings user = this.group.getConfig().userAppSettings;
        // A new OutputRow is built each time a view is created. The runtime and parent arguments
        // are unused.
        return new CellView<>(screen, this, new OutputRow(screen, user, host));
    }
}
