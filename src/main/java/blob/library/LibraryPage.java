/*
 * Shows a per-channel preset library as a three-column table and lets the user recall, overwrite,
 * delete and name presets. onShow looks up the channel and user preset managers from the mixer's
 * locator. If either is absent it leaves the page; otherwise it fills a PresetTable whose rows
 * list the channel manager's presets first and the filtered user list after them. Row events come
 * back through RowListener: one path opens an option menu for user rows, the other recalls the
 * preset directly. channelId is saved to and restored from the page state.
 */
package blob.library;

import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.menu3.MenuItem;
import blob.log3.Log;
import blob.model3.ObservableList;
import blob.popup.MessageDialog;
import blob.popup.OptionPopup;
import blob.popup.PopupBuilder;
import blob.presets4.ChannelPresetManager;
import blob.presets4.UserPresetManager;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.show.IndexFilter;
import blob.show.Slot;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class LibraryPage extends BaseComponent implements RowListener {
    private ChannelPresetManager presetBank;
    private UserPresetManager presetStore;
    /**
     * Built on the first onShow and kept across later shows; each onShow refills it and each
     * onHide calls dispose on it.
     */
    private PresetTable presetTable;
    /**
     * Zero-based channel index. LibraryBinder sets it before showing the page, and the header adds
     * one, so channel 0 reads "Ch 1 Library".
     */
    public int channelId = 0;

    public LibraryPage(DesktopScreen desktopScreen) {
        super(desktopScreen, 104);
    }

    @Override
    public final void fillState(JsonObject state) {
        state.putInt("chIdX", channelId);
    }

    @Override
    public final void attach(JsonObject state) {
        // The current channelId is passed as getInt's second argument, the value used when the
        // state gives none.
        channelId = state.getInt("chIdX", channelId);
    }

    @Override
    public final void onShow() {
        layout.showMessage("Ch " + (channelId + 1) + " Library");
        layout.showWarning((String) null);
        // Both managers are needed later: presetBank supplies rows and recalls non-user slots, and
        // presetStore supplies the user list and takes every write.
        presetBank = mixer.locator.get(ChannelPresetManager.class);
        presetStore = mixer.locator.get(UserPresetManager.class);
        // If either manager is missing, the page returns before any table exists, so presetTable
        // can still be null when onHide runs.
        if (presetBank == null || presetStore == null) {
            Log.log(layout, "Update your firmware to use this feature", 1);
            layout.navigateBack();
            return;
        }
        if (presetTable == null) {
            presetTable = new PresetTable(layout, this);
        }
        // A new row model is built on every show from the managers' current lists.
        presetTable.addPresets(presetBank, presetStore);
        layout.activate(presetTable);
    }

    @Override
    public final void onHide() {
        if (presetTable == null) {
            return;
        }
        presetTable.dispose();
    }

    @Override
    public final boolean handleAction(int id, Actor source) {
        // 37 is the id this page registers for its own menu item in handleMenu; other ids return
        // false as unhandled.
        if (id == 37) {
            showNewPresetDialog();
            return true;
        }
        return false;
    }

    private void showNewPresetDialog() {
        PopupBuilder popupBuilder;
        popupBuilder = new PopupBuilder(layout, layout.game.launcher);
        popupBuilder.title = "New preset";
        popupBuilder.okText = "Save";
        popupBuilder.addIconAction(8);
        // The callback stores the entered name under channelId in the user store and returns true.
        popupBuilder.addAction(name -> {
            presetStore.setPresetName(channelId, name);
            return true;
        });
    }

    @Override
    public final void handleMenu(MenuItem menuItem) {
        menuItem.addItem(37, "New preset", "new", 0);
    }

    private void recallPreset(RowEntry<Slot> entry) {
        Slot slot;
        int chainIndex;
        slot = entry.value;
        // The preset is applied to the channel's route index, not to channelId itself; chainIndex
        // is whatever route.index the selected channel holds.
        chainIndex = mixer.channels[channelId].route.index;
        // Enabled slots, the rows labelled "User", go through presetStore.setOption; all others go
        // through presetBank.setParam. Either way the page then navigates back.
        if (slot.enabled()) {
            presetStore.setOption(chainIndex, slot.index());
        } else {
            presetBank.setParam(chainIndex, slot.index());
        }
        layout.navigateBack();
    }

    private void showPresetMenu(int rowIndex, RowEntry<Slot> entry) {
        OptionPopup moduleItemDeletePopup;
        final Slot slot;
        slot = entry.value;
        // Slots that are not enabled get no menu and are recalled at once.
        if (!slot.enabled()) {
            recallPreset(entry);
            return;
        }
        moduleItemDeletePopup = new OptionPopup(layout);
        // The option index follows the array: 0 asks to delete, 1 loads at once, and any other
        // index (2 here) asks to overwrite.
        moduleItemDeletePopup.setOptions(new String[]{"Delete", "Load", "Overwrite"},
                option -> {
            if (option == 0) {
                confirmDelete(slot);
                return;
            }
            if (option == 1) {
                recallPreset(entry);
                return;
            }
            confirmOverwrite(slot);
        });
        moduleItemDeletePopup.show();
    }

    private void confirmOverwrite(Slot slot) {
        MessageDialog confirmModuleRemoveDialog;
        confirmModuleRemoveDialog = new MessageDialog(layout, "Overwrite preset " + slot.label() + "?");
        confirmModuleRemoveDialog.setTitle("Overwrite preset?");
        // Only "Yes" acts, calling setSlot with the slot and channelId; "No" gets a null listener.
        confirmModuleRemoveDialog.setDefaultButton("Yes", ignored -> presetStore.setSlot(slot, channelId));
        confirmModuleRemoveDialog.setPositiveButton("No", null);
        confirmModuleRemoveDialog.show();
    }

    private void confirmDelete(Slot slot) {
        MessageDialog effectDeleteDialog;
        effectDeleteDialog = new MessageDialog(layout, "Delete preset " + slot.label() + "?");
        effectDeleteDialog.setTitle("Delete preset?");
        // "Yes" clears the slot from the user store; "No" does nothing.
        effectDeleteDialog.setDefaultButton("Yes", ignored -> presetStore.clearSlot(slot));
        effectDeleteDialog.setPositiveButton("No", null);
        effectDeleteDialog.show();
    }

    @Override
    public final void rowAdded(int stripIndex, Object param) {
        // rowAdded opens the option menu for the row, and rowRemoved below recalls it directly.
        // Both receive the row's RowEntry as param.
        showPresetMenu(stripIndex, (RowEntry) param);
    }

    @Override
    public final void cellClicked(int rowIndex, int cellIndex, Object value) {
        RowEntry entry;
        entry = (RowEntry) value;
    }

    @Override
    public final void rowRemoved(int stripIndex, Object param) {
        recallPreset((RowEntry) param);
    }

    /**
     * Panel holding a SelectableList with Name, Scope and Type columns weighted 0.5, 0.1 and 0.1.
     * Row events go to the owning LibraryPage through table.listener.
     */
    static final class PresetTable extends ActorPanel {
        private final GridTable<RowEntry<Slot>> table = new SelectableList<>(screenMgr);

        public PresetTable(ScreenManager screenManager, LibraryPage library) {
            super(screenManager);
            table.setColumns(new Column[]{
                    new Column("Name", true, 0.5f),
                    new Column("Scope", true, 0.1f),
                    new Column("Type", true, 0.1f)
            });
            table.listener = library;
            addChild(table);
        }

        public final void addPresets(ChannelPresetManager pm, UserPresetManager um) {
            PresetRows presetRows;
            presetRows = new PresetRows(pm);
            // The user presets are wrapped in an IndexFilter with argument 5 and become the
            // observed list whose rows follow the channel presets.
            presetRows.setData((ObservableList) new IndexFilter(um.presets(), 5));
            table.setModel(presetRows);
        }

        @Override
        public final void onBoundsChanged() {
            LinearLayout columnLayout;
            columnLayout = new ColumnLayout(2, Metrics.padding);
            columnLayout.crossSizeMode = 1;
            table.setPreferredSize(-1.0f, -1.0f);
            columnLayout.addChild(table);
            columnLayout.build();
            columnLayout.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Row model whose first factoryPresetCount rows come from the channel preset manager, followed
     * by rows for the observed user list.
     */
    static final class PresetRows extends AbstractRowModel {
        private final int factoryPresetCount;

        public PresetRows(ChannelPresetManager pm) {
            int count = 0;
            for (Slot slot : pm.presets) {
                ++count;
                add(toRow(slot));
            }
            // With 12 channel presets, for example, index 0 of the user list maps to model row 12.
            factoryPresetCount = count;
        }

        /**
         * The Scope column shows describe(); Type reads "User" for enabled slots and a fixed label
         * for all others.
         */
        private static RowEntry<Slot> toRow(Slot slot) {
            return buildRow(slot, slot.label(), slot.describe(), slot.enabled() ? "User" : "A&H");
        }

        // Indices handed to the base model are shifted past the rows added in the constructor.
        private boolean isSelectableAt(Slot slot, ObservableList<Slot> list, int index, int column) {
            return super.onItemAdded(slot, list, index + factoryPresetCount, column);
        }

        private void moveRow(Slot slot, Slot target, ObservableList<Slot> list, int index) {
            super.onItemChanged(slot, target, list, index + factoryPresetCount);
        }

        private void activateRow(Slot slot, ObservableList<Slot> list, int rowIndex, int cellIndex) {
            super.onItemRemoved(slot, list, rowIndex + factoryPresetCount, cellIndex);
        }

        @Override
        public final void onItemRemoved(Object item, ObservableList list, int index, int column) {
            activateRow((Slot) item, list, index, column);
        }

        @Override
        public final boolean onItemAdded(Object item, ObservableList list, int index, int column) {
            return isSelectableAt((Slot) item, list, index, column);
        }

        @Override
        public final void onItemChanged(Object item, Object target, ObservableList list, int index) {
            moveRow((Slot) item, (Slot) target, list, index);
        }

        @Override
        public final RowEntry toRow(Object item) {
            return toRow((Slot) item);
        }
    }
}
