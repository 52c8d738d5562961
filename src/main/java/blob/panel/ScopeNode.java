/*
 * Defines a cell that shows channel controls for the group's session, bound to two settings from
 * the user app settings. Its settings panel adds only the shared Layout section.
 */
package blob.panel;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.text3.TextTriple;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.config5.SettingsAccess;
import blob.mixer3.ChannelControls;
import blob.devson.JsonObject;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.factory6.BaseComponent;
import blob.ui.Metrics;

/**
 * Scope node — shows {@link ChannelControls} for the layer host.
 */
public final class ScopeNode extends Cell {

    public ScopeNode(final TextTriple descriptor) {
        super(descriptor);
        this.label = "";
    }

    @Override
    public final Vector2[] getSlotSizes() {
        // Two slot shapes: a tall one, 1 unit wide and 5 high, and a wide one, 5 units wide and 1
        // high.
        return new Vector2[] {
                new Vector2(Metrics.unitWidth, Metrics.unitHeight * 5),
                new Vector2(Metrics.unitWidth * 5,  Metrics.unitHeight)
        };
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
    public final CellView createView(
            final ScreenManager screen,
            final boolean runtime,
            final BaseComponent parent
    ) {
        final SettingsAccess settings = this.group.getConfig().userAppSettings;
        final ChannelControls controls;
        (controls = new ChannelControls(screen, this.group.getSession())).bind(settings.getMeSetting(), settings.getFfeSetting());
        return new CellView<>(screen, this, controls);
    }
}
