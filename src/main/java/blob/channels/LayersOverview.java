package blob.channels;

import blob.abs.DockLayout;
import blob.actions.AppActions;
import blob.afs.ProjectScreen;
import blob.factory6.BaseComponent;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.icons.Icons;
import blob.layers.LayerItem;
import blob.layers.LayerManager2;
import blob.layers.Notifiable;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.mixer37.BusRoute;
import blob.mixservice.MixService;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.pages4.ContentPanel;
import blob.popup.MessageDialog;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.io.IOException;
import java.util.List;

/**
 * The layers overview (screen 19): one row per local layer of the project's layer manager, with
 * its name and channel count. A row opens the layer's setup page (LayerPanel, screen 20); layers
 * are added, duplicated, moved, deleted and reset here.
 */
public final class LayersOverview extends BaseComponent implements RowListener<RowEntry<Integer>>, Notifiable {

    /**
     * The ids 0 to 4 are the cases handled in handleRowAction, so the order here and those cases
     * must stay in step.
     */
    private final MenuItem[] rowItems = {
        new MenuItem(0, "Edit", "gear", 0),
        new MenuItem(1, "Duplicate", "copy", 0),
        new MenuItem(2, "Delete", "trash", 0),
        new MenuItem(3, "Move Up", Icons.NONE, 0),
        new MenuItem(4, "Move Down", Icons.NONE, 0),
    };

    private LayerManager2 layers;
    private LayerTable layerTable;
    private ContentPanel<LayerTable> layerView;
    /** Set by any change made on this page; unload then saves the project. */
    private boolean changed;

    public LayersOverview(DesktopScreen screen) {
        super(screen, 19);
    }

    @Override
    public final void load() {
        layout.showMessage("Layer Setup");
        layout.showWarning("Layers");
        layers = (LayerManager2) service.session;
        if (layerView == null) {
            layerTable = new LayerTable(layout, this);
            layerView = new ContentPanel<>(layout, layerTable);
        }
        // The table follows every change of the layer list, also those made by other pages.
        layers.addListener(this);
        refresh();
        layout.handleSelectionOf(layerView);
    }

    @Override
    public final void unload() {
        if (layers != null) {
            layers.removeListener(this);
        }
        if (layerView != null) {
            layerView.dispose();
            layerView = null;
        }
        if (changed) {
            changed = false;
            try {
                AppActions.autoSave(layout, service);
            } catch (IOException ignored) {
                // the changes stay in memory and are saved with the project later
            }
        }
    }

    @Override
    public final void onLayersChanged() {
        refresh();
    }

    private void refresh() {
        if (layerTable == null || layers == null) {
            return;
        }
        layerTable.setLayers(layers.getLayerEntries());
    }

    @Override
    public final void handleMenu(MenuItem menu) {
        menu.addItem(37, "New", "new", 0);
        menu.addItem(17, "Reset", "undo", 0);
    }

    @Override
    public final boolean onMenuItem(int id, Actor source) {
        if (id == 37) {
            layers.addLayer();
            changed = true;
            return true;
        }
        if (id == 17) {
            MessageDialog popup = new MessageDialog(layout);
            popup.setTitle("Reset layers");
            popup.setBodyText("This will replace all layers with the default layers.\nContinue?");
            popup.setDefaultButton("Yes", (f) -> {
                layers.reset();
                changed = true;
            });
            popup.setPositiveButton("No", null);
            popup.show();
            return true;
        }
        return false;
    }

    /** Opens the setup page of the layer behind the entry at the given position. */
    private void openLayer(int entryIndex) {
        int layerIndex = layers.indexOfLayer(entryIndex);
        if (layerIndex < 0) {
            return;
        }
        LayerPanel page = layout.getScreen(20);
        page.layerId = layerIndex;
        layout.setScreen(page);
    }

    private void confirmDelete(int entryIndex) {
        LayerItem layer = layers.getLayerEntries().get(entryIndex).source;
        MessageDialog prompt = new MessageDialog(layout, "Delete layer " + layer.getName() + "?");
        prompt.setTitle("Delete layer?");
        prompt.setDefaultButton("Yes", b -> {
            layers.removeLayer(entryIndex);
            changed = true;
        });
        prompt.setPositiveButton("No", null);
        prompt.show();
    }

    private void handleRowAction(int actionId, int entryIndex) {
        switch (actionId) {
            case 0:
                openLayer(entryIndex);
                break;
            case 1:
                // -99 keeps every member's own source ("Any").
                layers.replaceLayer(entryIndex, -99);
                changed = true;
                break;
            case 2:
                confirmDelete(entryIndex);
                break;
            case 3:
                // The first entry cannot move up.
                if (entryIndex > 0) {
                    layers.moveLayer(entryIndex, entryIndex - 1);
                    changed = true;
                }
                break;
            case 4:
                // The last entry cannot move down.
                if (entryIndex + 1 < layers.getLayerEntries().size()) {
                    layers.moveLayer(entryIndex, entryIndex + 1);
                    changed = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onItemSelected(int index, RowEntry<Integer> row) {
        openLayer(row.value);
    }

    @Override
    public final void onItemClick(int index, RowEntry<Integer> row) {
        final int entryIndex = row.value;
        String name = layers.getLayerEntries().get(entryIndex).source.getName();
        PopupMenu.create(layout, name, rowItems, (i, item) -> handleRowAction(i, entryIndex)).show();
    }

    /**
     * The table of layers: one row per local entry of the layer list, whose value is the entry's
     * position in that list (the index the layer manager moves, copies and removes by).
     */
    static final class LayerTable extends ActorPanel {
        private final GridTable<RowEntry<Integer>> layerList = new SelectableList<>(screenMgr);

        LayerTable(ScreenManager screen, LayersOverview listener) {
            super(screen);
            layerList.listener = listener;
            layerList.setColumns(new Column[] {
                new Column("Name", true, 0.7f),
                new Column("Channels", true).withWidth(Metrics.scale * 100.0f)
            });
            addChild(layerList);
        }

        final void setLayers(List<BusRoute> entries) {
            layerList.dispose();
            RowList<Integer> rows = new RowList<>();
            for (int i = 0; i < entries.size(); i++) {
                BusRoute entry = entries.get(i);
                // Entries without a local layer have nothing to show or edit here.
                if (entry.kind != BusRoute.KIND_LOCAL || entry.source == null) {
                    continue;
                }
                rows.addRow(i, entry.source.getName(), String.valueOf(entry.source.size()));
            }
            layerList.setModel(rows);
            if (boundsWidth > 0 && boundsHeight > 0) {
                onBoundsChanged();
            }
        }

        @Override
        public final void onBoundsChanged() {
            DockLayout dock = new DockLayout(Metrics.gap);
            dock.center = layerList;
            dock.build().layout(originX, originY, boundsWidth, boundsHeight);
        }
    }
}
