/*
 * Shows a popup listing the items supplied by a LibraryOps, with the current folder as a back row
 * on top, and turns menu choices into calls on those ops. loadItems builds the rows, rowModel
 * turns each row into name, detail and age strings, and columnComparator and matches decide order
 * and visibility for the ItemPicker. Row picks and row-menu keys go through onItemChosen or
 * onItemAction into handleAction, which calls the matching ops method, often behind a confirm or
 * name dialog. After a successful change the list is reloaded. Errors thrown by ops appear as
 * error dialogs and are not rethrown.
 */
package blob.theme4;

import blob.account.AccountManager;
import blob.scene5.Actor;
import blob.choice.Holder;
import blob.devson.DevsonException;
import blob.events.EventDispatcher;
import blob.gesture.LongPressTimer;
import blob.grid.Column;
import blob.grid.SelectableList;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.model3.Model;
import blob.common.Named;
import blob.observable.ObservableList;
import blob.pages4.ItemPicker;
import blob.mixservice.MixService;
import blob.popup.AbstractPopup;
import blob.popup.ExportPopup;
import blob.popup.MessageDialog;
import blob.popup.PopupBuilder;
import blob.cells.ItemGroup;
import blob.screen2.ScreenManager;
import blob.store.StoredItem;
import blob.sync5.Preset;
import blob.sync5.PresetListener;
import blob.sync5.StatusMessage;
import blob.icons.Icons;
import blob.timing2.SyncRunnable;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.validation.MaxLengthValidator;
import blob.widget2.Label;
import blob.widget2.ScrollText;
import blob.widget3.AssetRefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Library of stored items with load, save, rename, delete, share and copy/cut/paste actions.
 *
 * @param <T> type of the stored items
 */
public class LibraryView<T extends StoredItem> extends AbstractPopup implements EventDispatcher.Callback, ItemPicker.ItemSource<T>, PresetListener {
    /**
     * Router taken from the sound service; the constructor hands this view to it under message id
     * 10, and dispose hands it over again.
     */
    private final EventDispatcher eventBus;
    /**
     * Supplies the items and carries out each open, save, rename, delete, share and clipboard
     * action for this view.
     */
    private final LibraryOps<T> ops;

    protected final ItemPicker<T> listView;
    /**
     * Number of extra columns from ops.getColumns, which sit between Name and Modified; Modified's
     * index is therefore 1 + columnCount, and columnComparator relies on that.
     */
    private final int columnCount;

    /**
     * Optional; when set, it is told before each item (not folder) is opened through loadItem.
     */
    public LoadListener<T> loadListener;

    public LibraryView(ScreenManager context, final LibraryOps<T> ops) {
        super(context);
        this.ops = ops;
        setTitle(ops.getTypeName() + "s");

        // Columns run Name, then the ops's own columns, then Modified, and rowModel must produce
        // its strings in the same order; with two ops columns the list has four.
        List<Column> columnList = new ArrayList<>();
        columnList.add(new Column("Name", true, 1));
        List<Column> ops2 = ops.getColumns();
        columnCount = ops2.size();
        columnList.addAll(ops2);
        columnList.add(new Column("Modified", true, 0.4F));

        listView = new ItemPicker<>(context, columnList, this);
        // Each row is a PresetPanel, and all of its child labels get wrap mode 3.
        listView.selectionChanged.rowFactory = (rowContext, flags, columns) -> {
            PresetPanel<T> panel = new PresetPanel<>(rowContext, flags, columns);
            for (Object child : panel.children) {
                ((Label) child).wrapMode = 3;
            }
            return panel;
        };
        addChild(listView);

        AssetRefs ac = new AssetRefs(context);
        MixService runtime = ac.sounds;
        this.eventBus = runtime.router;
        // Hands this view to the router under message id 10; notifyAdded reacts only to that id.
        this.eventBus.notifyRemovedCallback(10, this);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Hands the same id and callback to the router once more, after the popup's own disposal.
        this.eventBus.notifyAddedCallback(10, this);
    }

    @Override
    public final int defaultIndex(List<Holder<T>> rowList) {
        // The first row is the default; whenever a current folder exists, that row is the back
        // entry.
        return 0;
    }

    @Override
    public final List<Holder<T>> loadItems() {
        final List<T> items = ops.getItems();

        ObservableList<Holder<T>> result = new ObservableList<>();

        // The cast requires ops.currentItem to return a Preset or null. The folder goes first with
        // index -1, and the menu, the sorter and the row icon all read -1 as the back row.
        Preset currentFolder = (Preset) ops.currentItem();
        if (currentFolder != null) {
            result.add(Holder.of((T) currentFolder, -1));
        }

        // Each item keeps its position in the ops list as its index.
        for (int i = 0; i < items.size(); i++) {
            T entry = items.get(i);
            result.add(Holder.of(entry, i));
        }
        return result;
    }

    @Override
    public final AbstractRowModel<Holder<T>, Holder<T>> rowModel() {
        // Row strings: the display name, then the ops details (one per extra column), then the
        // modified time as a relative age, or an empty string when lastModified is zero or
        // negative.
        return new AbstractRowModel() {
            private RowEntry<Holder<T>> toRow(Holder<T> entry) {
                T data = entry.get();
                String[] columns = ops.getDetails(data);
                List<String> values = new ArrayList<>();
                values.add(data.getDisplayName());
                values.addAll(Arrays.asList(columns));
                long lastModified = data.lastModified();
                if (lastModified > 0) {
                    values.add(StringUtils.timeAgo(lastModified));
                } else {
                    values.add("");
                }
                return RowList.buildRow(entry, values.toArray(new String[0]));
            }

            @Override
            public final RowEntry toRow(Object entry) {
                return toRow((Holder<T>) entry);
            }
        };
    }

    @Override
    public MenuItem buildMenu(Holder<T> entry) {
        T data = entry.get();

        MenuItem popupMenu = new MenuItem();

        // Menu keys here match handleAction: 0 open/load, 1 save, 4 rename, 2 delete, 6 paste, 3
        // share, 7 copy, 5 cut.
        MenuItem aa = popupMenu.addGroup("Recall", Icons.PREFIX, 0);
        if (data.isFolder()) {
            aa.addItem(0, "Open", "folder", 0);
        } else {
            aa.addItem(0, "Load", "folder", 0);
        }

        // Modify is left out for locked items and for the back row, so neither can be saved,
        // renamed or deleted from this menu.
        if (!data.isLocked() && entry.index != -1) {
            MenuItem bb = popupMenu.addGroup("Modify", Icons.PREFIX, 0);
            if (!data.isFolder()) {
                bb.addItem(1, "Save", "save", 0);
            }
            bb.addItem(4, "Rename", "labels", 0);

            // Subclasses may add entries between Rename and Delete.
            addExtraItems(entry, bb);

            bb.addItem(2, "Delete", "trash", 0);
        }
        MenuItem cc = popupMenu.addGroup("Util", Icons.PREFIX, 0);
        cc.addItem(6, "Paste", "paste", 0);
        // Folders offer only Paste in this group; Share, Copy and Cut apply to non-folder items
        // alone.
        if (data.isFolder()) {
            return popupMenu;
        }
        cc.addItem(3, "Share", "export", 0);
        cc.addItem(7, "Copy", "copy", 0);
        cc.addItem(5, "Cut", Icons.PREFIX, 0);
        return popupMenu;
    }

    /**
     * Hook for extra Modify entries; it adds nothing here.
     */
    protected void addExtraItems(Holder<T> aa, MenuItem bb) {
    }

    /**
     * Filter hook behind matches; here every row is shown.
     */
    public boolean isVisible(Holder<T> entry) {
        return true;
    }

    @Override
    public void fillMenu(MenuItem optMenu) {
        // Option keys differ from the row menu: 0 New, 2 Folder, 1 Import, as menuItemSelected
        // reads them.
        optMenu.addItem(0, "New", "new", 0);
        optMenu.addItem(2, "Folder", "folder", 0);
        optMenu.addItem(1, "Import", "import", 0);
    }

    @Override
    public void menuItemSelected(final int key, Actor caller) {
        // New asks for a name and stores it through saveItem. Folder asks for a name and calls
        // createItem. Each action gets false back after an error dialog and true after a reload.
        if (key == 0) {
            PopupBuilder builder = new PopupBuilder(screenMgr, screenMgr.game.launcher);
            builder.title = "New " + ops.getTypeName();
            builder.build(ops.getIconSize());
            builder.addAction(this::saveItem);
        } else if (key == 2) {
            PopupBuilder builder = new PopupBuilder(screenMgr, screenMgr.game.launcher);
            builder.title = "New Folder";
            builder.build(ops.getIconSize());
            builder.addAction(this::createItem);
        } else if (key == 1) {
            // For Import, choice 1 hands the screen manager to the launcher's onDetach. Any other
            // choice opens the account tool for ops.getPanelType, whose callback reloads the list
            // on the main thread.
            new ExportPopup(screenMgr, "Import", choice -> {
                if (1 == choice) {
                    screenMgr.game.launcher.onDetach(screenMgr);
                } else {
                    AssetRefs ac = new AssetRefs(screenMgr);
                    new AccountManager(screenMgr, ac.sounds).launchTool(ops.getPanelType(), () -> {
                        new SyncRunnable(listView::load).runOnMainThread();
                    });
                }
            }).show();
        }
    }

    @Override
    public final void show() {
        // The list is reloaded from ops each time the popup is shown, before it becomes visible.
        listView.load();
        super.show();
    }

    /**
     * Hook that fills the header row above the list; nothing is added here.
     */
    protected void drawContent(HorizontalLayout row, float w) {
    }

    @Override
    public final float contentWidthFor(float max) {
        // Width is fixed at 15 item heights whatever space is offered.
        return Metrics.itemHeight * 15.0F;
    }

    @Override
    public final float contentHeightFor(float minWidth, float max) {
        // Short screens get the whole height, others 90%. For example, at max = 10 × minHeight the
        // result is 9 × minHeight, while at 6 × minHeight all of it is used.
        if (max < Metrics.minHeight * 8.0F) {
            return max;
        }
        return max * 0.9F;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        // The header row from drawContent docks on top and the list fills the rest, with a spacing
        // of four gaps.
        HorizontalLayout row = new HorizontalLayout(4, Metrics.gap);
        drawContent(row, w);
        DockLayout ll = new DockLayout(Metrics.gap * 4.0F);
        ll.setTop(row.build());
        ll.center = listView;
        ll.build().layout(x, y, w, h);
    }

    /**
     * Key 0 either enters a folder and reloads or loads an item; the other keys run the matching
     * ops call. Save, rename and delete go through dialogs that reload by themselves, cut and copy
     * only queue the item, paste reloads only when it succeeds, and share never reloads.
     */
    public void handleAction(int key, T target) {
        if (key == 0) {
            if (target.isFolder()) {
                ops.openFolder(target);
                this.listView.load();
            } else {
                this.loadItem(target);
            }
        } else if (key == 1) {
            confirmOverwrite(target);
        } else if (key == 4) {
            this.showRenameDialog(target);
        } else if (key == 2) {
            this.confirmDelete(target);
        } else if (key == 5) {
            ops.queueCut(target);
        } else if (key == 7) {
            ops.queueCopy(target);
            Log.log(this.screenMgr, "Item copied", 0);
        } else if (key == 6) {
            try {
                ops.pasteItems();
                listView.load();
            } catch (IOException ex) {
                MessageDialog.createError(screenMgr, "Paste error", ex.getMessage()).show();
            }
        } else if (key == 3) {
            try {
                ops.shareItem(screenMgr, target);
            } catch (IOException ex) {
                MessageDialog.createError(screenMgr, "Could not share", ex.getMessage()).show();
            }
        }

    }

    /**
     * The name field starts out holding the current display name; the action's result is
     * renameItem's success flag.
     */
    private void showRenameDialog(T item) {
        PopupBuilder builder = new PopupBuilder(this.screenMgr, this.screenMgr.game.launcher);
        builder.title = "Rename " + item.getDisplayName();
        builder.build(ops.getIconSize());
        builder.message = item.getDisplayName();
        builder.addAction(s -> {
            return renameItem(item, s);
        });
    }


    /**
     * Used by the Folder option; on IOException it shows an error and returns false without
     * reloading.
     */
    private boolean createItem(String targetEntry) {
        try {
            ops.createItem(targetEntry);
        } catch (IOException ex) {
            MessageDialog.createError(this.screenMgr, "Failed", ex.getMessage()).show();
            return false;
        }
        listView.load();
        return true;
    }

    /**
     * Used by New: ops.findItem stores the typed name (ScopeOps snapshots a new preset), then the
     * list reloads. The returned item is not used.
     */
    private boolean saveItem(String newName) {
        try {
            ops.findItem(newName);
        } catch (DevsonException | IOException ex) {
            MessageDialog.createError(this.screenMgr, "Save failed", ex.getMessage()).show();
            return false;
        }
        listView.load();
        return true;
    }

    private boolean renameItem(T item, String newName) {
        try {
            ops.renameItem(item, newName);
        } catch (DevsonException | IOException ex) {
            MessageDialog.createError(this.screenMgr, "Rename failed", ex.getMessage()).show();
            return false;
        }
        listView.load();
        return true;
    }

    /**
     * Yes saves the item in place through ops.saveItem and then reloads; an error shows a dialog
     * and skips the reload. No carries no action.
     */
    private void confirmOverwrite(final T item) {
        MessageDialog builder = new MessageDialog(this.screenMgr);
        builder.setTitle("Overwrite " + ops.getTypeName() + "?");
        builder.setBodyText("Overwrite " + item.getDisplayName() + "?");
        builder.setDefaultButton("Yes", button -> {
            try {
                ops.saveItem(item);
            } catch (DevsonException | IOException ex) {
                MessageDialog.createError(this.screenMgr, "Save failed", ex.getMessage()).show();
                return;
            }
            listView.load();
        });
        builder.setPositiveButton("No", null);
        builder.show();
    }

    /**
     * The listener hears of the load before ops.openItem starts it, with this view passed along.
     */
    protected final void loadItem(T item) {
        if (loadListener != null) {
            loadListener.startLoading(item);
        }
        ops.openItem(item, this);
    }

    @Override
    public final void onRefresh() {
        // Both a refresh and a loaded preset bring focus back to this popup; preset removal and
        // progress are ignored.
        requestFocus();
    }

    @Override
    public final void onPresetLoaded(StatusMessage statusMessage) {
        requestFocus();
    }

    @Override
    public final void onPresetRemoved(StatusMessage statusMessage) {

    }

    @Override
    public final void onPercent(int percent) {

    }

    private void confirmDelete(final T item) {
        MessageDialog dialog = new MessageDialog(this.screenMgr);
        // Folders get a wording that warns their contents are deleted too.
        if (item.isFolder()) {
            dialog.setTitle("Delete Folder?");
            dialog.setBodyText("Delete folder " + item.getDisplayName() + " and all its contents?");
        } else {
            dialog.setTitle("Delete " + ops.getTypeName() + "?");
            dialog.setBodyText("Delete " + item.getDisplayName() + "?");
        }

        dialog.setDefaultButton("Yes", button -> {
            try {
                ops.removeItem(item);
            } catch (IOException ex) {
                MessageDialog.createError(screenMgr, "Delete failed", ex.getMessage()).show();
                return;
            }
            listView.load();
        });
        dialog.setPositiveButton("No", null);
        dialog.show();
    }

    @Override
    public final Comparator<RowEntry<Holder<T>>> columnComparator(final int index, final boolean flags) {
        LibraryOps ops = this.ops;
        SelectableList selectionChanged = listView.selectionChanged;
        Comparator delegate;
        // Modified column: ages are compared by their millisecond difference divided by 1000, so
        // items less than a second apart tie; for example, 4500 ms apart gives 4.
        if (index == 1 + columnCount) {
            delegate = (Comparator<RowEntry<Holder<T>>>) (entry0, entry1) ->
                    (int) ((entry0.value.get().lastModified() - entry1.value.get().lastModified()) / 1000);
        } else {
            // Any other column uses the list's own comparator for that index and direction.
            delegate = listView.selectionChanged.getComparator(index, flags);
        }

        final Comparator delegate2 = delegate;
        // the back entry (index -1) is ordered apart from the rest; folders come before items
        return (Comparator<RowEntry<Holder<T>>>) (entry0, entry1) -> {
            // The back row sorts first when flags is set and last otherwise, while folders lead in
            // either direction.
            if (entry0.value.index == -1) {
                return flags ? -1 : 1;
            } else if (entry1.value.index == -1) {
                return flags ? 1 : -1;
            } else {
                T data0 = entry0.value.get();
                // Example: entry0 a folder and entry1 an item gives 0 - 1 = -1, so the folder
                // sorts first; two folders or two items give 0 and fall through to the column
                // comparator.
                int result = (entry1.value.get().isFolder() ? 1 : 0) - (data0.isFolder() ? 1 : 0);
                if (result == 0) {
                    result = delegate2.compare(entry0, entry1);
                }
                return result;
            }
        };
    }

    @Override
    public final void notifyAdded(int messageId, Object call, Object args) {
        if (messageId == 10) {
            // The reload is posted through SyncRunnable to the main thread.
            new SyncRunnable(listView::load).runOnMainThread();
        }
    }

    @Override
    public final void onItemChosen(T item) {
        // A plain pick acts as key 0, so it opens a folder or loads an item.
        handleAction(0, item);
    }

    public void onItemAction(int key, Named item) {
        // The cast requires the menu's item to be a StoredItem of this view's type.
        handleAction(key, (T) (StoredItem) item);
    }

    @Override
    public boolean matches(Holder<T> obj) {
        return isVisible((Holder) obj);
    }

    /**
     * Row widget: a ScrollText with an icon for the name, then one Label per further column. Touch
     * handling drives a LongPressTimer: touch down checks for a double tap, touch up records a
     * tap, and getPriority clears it.
     */
    static final class PresetPanel<T extends StoredItem> extends ItemGroup implements ItemSelectListener<Object> {
        private final LongPressTimer highlighter;

        public PresetPanel(ScreenManager context, int index, Column[] columns) {
            super(context, index);

            this.highlighter = new LongPressTimer(this);

            ScrollText nameText = new ScrollText(context, "", "preset", 1, 0);
            nameText.icon.setZoom(0.5F);
            addChild(nameText);

            for (int i = 1; i < columns.length; i++) {
                addChild(new Label(context, "", 1, 0));
            }
        }

        private void updateRow(Model<String>[] labels, RowEntry<Holder<T>> row) {
            // The icon shows a folder or a preset; the back row overrides both with "back".
            String iconName = row.value.get().isFolder() ? "folder" : "preset";
            if (row.value.index == -1) {
                iconName = "back";
            }
            ((ScrollText) children.get(0)).icon.setLookup(iconName);
            super.setHeaders(labels, row);
        }

        @Override
        public final boolean touchDown(float x, float y, int index) {
            highlighter.isDoubleTap();
            return super.touchDown(x, y, index);
        }

        @Override
        public final void touchUp(float x, float y, int index) {
            highlighter.tap();
            super.touchUp(x, y, index);
        }

        @Override
        public final boolean getPriority() {
            this.highlighter.clear();
            return super.getPriority();
        }

        @Override
        public final void onSelect(int index, Object entry) {
            // A selection from the timer is forwarded as a long click on this row.
            this.onLongClick(index);
        }

        @Override
        public final void setHeaders(Model[] labels, Object row) {
            updateRow(labels, (RowEntry<Holder<T>>) row);
        }
    }

    /**
     * What LibraryView needs from a storage backend; getColumns and getDetails must agree in count
     * and order.
     */
    public interface LibraryOps<T extends StoredItem> {
        String getTypeName();

        List<T> getItems();

        void openFolder(T item);

        T currentItem();

        void createItem(String name) throws IOException;

        T findItem(String name) throws DevsonException, IOException;

        void openItem(StoredItem item, LibraryView controller);

        void renameItem(T item, String newName) throws DevsonException, IOException;

        void saveItem(T item) throws DevsonException, IOException;

        void removeItem(T item) throws IOException;

        void shareItem(ScreenManager context, T item) throws IOException;

        int getPanelType();

        void queueCut(T item);

        void queueCopy(T item);

        void pasteItems() throws IOException;

        /**
         * Validator given to each name popup (New, Folder, Rename), with a maximum length of 150
         * by default.
         */
        default MaxLengthValidator getIconSize() {
            return new MaxLengthValidator(150);
        }

        default List<Column> getColumns() {
            return new ArrayList<>();
        }

        default String[] getDetails(T item) {
            return new String[0];
        }
    }

    /**
     * Told of an item just before LibraryView asks ops to open it.
     */
    public interface LoadListener<T> {
        void startLoading(T item);
    }
}
