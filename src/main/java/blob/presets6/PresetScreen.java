/*
 * Shows the preset slots of a SceneController as a sortable two-column list, with a number column
 * and a title column. bind wraps each Slot in a SlotEntry row together with the controller's
 * start-index model, and each SlotListView row listens to that model to show its play icon only on
 * the matching slot. The list's row callbacks route into this class: rowAdded opens a context menu
 * built by buildMenu, and rowRemoved writes the row's slot index to the bound selection model.
 * Menu choices arrive in onMenuAction as negative action ids and lead to confirmation dialogs,
 * rename dialogs or direct controller calls. bind must run before any row callback, because those
 * callbacks read model and selectionCallback.
 */
package blob.presets6;

import blob.adapter2.DataAdapter;
import blob.atlas.PathPrefix;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.cells.ItemGroup;
import blob.menu3.MenuItem;
import blob.menu3.PopupMenu;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.popups.PresetRenameDialog;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.matching.RowMatcher;
import blob.scene2.SceneController;
import blob.scene2.Slot;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget2.ScrollText;
import blob.ui.tabs.DelegatingWidget;

/**
 * Preset browser list. Long-press opens a context menu
 * for load, overwrite, rename and delete.
 */
public final class PresetScreen extends DelegatingWidget<SelectableList<RowEntry<PresetScreen.SlotEntry>>> implements RowListener
{
    /**
     * The controller's start-index model. Each row keeps a reference to it through its SlotEntry
     * so the row can move its play icon when the value changes.
     */
    private Model<Integer> selectionSource;
    /**
     * Set by bind. The menu, dialog and confirmation paths all act on this controller.
     */
    private SceneController model;
    /**
     * Receives the slot index when a row fires rowRemoved. It also chooses which row bind selects
     * at first.
     */
    private Model<Integer> selectionCallback;

    /**
     * The number column takes weight 0.11 against 0.9 for the name column, and its width is
     * clamped to between 50 and 80 units.
     */
    public PresetScreen(ScreenManager c1) {
        super(c1, new SelectableList<>(c1));

        // Configure columns
        Column numberColumn = new Column("Nr", true, 0.11f);
        numberColumn.minWidth = Metrics.unit * 50.0f;
        numberColumn.maxWidth = Metrics.unit * 80.0f;

        ((SelectableList) wrapped).setColumns(new Column[] {
            numberColumn,
            new Column("Name", true, 0.9f)
        });

        // Column 0 sorts by the slot's integer number, so slot 2 comes before slot 10. A text sort
        // would put "10" first.
        wrapped.comparatorProvider = (columnIdx, descending) -> {
            if (columnIdx == 0) {
                // Sort by preset/slot number
                return (a1, b1) -> Integer.compare(a1.value.preset.getNumber(), b1.value.preset.getNumber());
            }
            // Every other column uses the list's own comparator for that column and direction.
            return ((SelectableList) wrapped).getComparator(columnIdx, descending);
        };

        ((SelectableList) wrapped).listener = this;
        ((SelectableList) wrapped).selectOnChange = true;

        // Passes -1 as the second size value, next to the standard row height.
        setPreferredSize(Metrics.rowHeight, -1f);
    }

    /**
     * Uses the controller's end-index property as the model that row selection writes to.
     */
    public void bind(SceneController e1) {
        bind(e1, e1.getEndIndexProperty());
    }

    /**
     * The check icon follows the start-index property while selections are written to d, so the
     * two can point at different slots. The rows are created here, so call this before the list is
     * shown.
     */
    public void bind(SceneController e1, Model<Integer> d) {
        model = e1;
        selectionCallback = d;
        selectionSource = e1.getStartIndexProperty();

        // Turns each Slot from the controller into a row. The number cell is a fixed string taken
        // when the row is made, while the title cell is the slot's live title property.
        AbstractRowModel rowModel = new AbstractRowModel() {
            private RowEntry<SlotEntry> createRow(Slot d1) {
                RowEntry<SlotEntry> h1 = new RowEntry<>();
                h1.value = new SlotEntry(d1, selectionSource);
                h1.cells = new Model[] {
                    DataAdapter.ofString(d1.getNumberText()),
                    d1.getTitleProperty()
                };
                return h1;
            }

            @Override
            public final RowEntry toRow(Object o) {
                return createRow((Slot) o);
            }
        };
        // The data is given to the row model before it is set on the list, so the list sees the
        // full slot set.
        rowModel.setData(e1.getSlots());

        ((SelectableList) wrapped).rowFactory = SlotListView::new;

        ((SelectableList) wrapped).setModel(rowModel);

        ((SelectableList) wrapped).selectMatching(d, (RowMatcher<RowEntry>) (h1, i) -> {
            // A row matches when its slot index equals the value of d. For example, if d holds 3,
            // the row for the slot with index 3 is selected.
            if (((SlotEntry) h1.value).preset.getIndex() == i)
                return true;
            return false;
        });
    }

    /**
     * Builds the context menu for one slot. Action ids -3 (load), -2 (overwrite or new), -4
     * (rename) and -1 (delete) must stay in step with onMenuAction. A disabled slot gets only a
     * "New" entry. For an enabled slot, each Modify entry appears only when its controller flag is
     * true. For example, if only isRenamable is true, the menu offers Load and Delete.
     */
    public static MenuItem buildMenu(SceneController e1, Slot d1) {
        MenuItem h1 = new MenuItem();

        if (d1.isEnabled()) {
            h1.addGroup("Recall", PathPrefix.PREFIX, 0)
                .addItem(-3, "Load", "play", 0);
        }

        // The Modify group is always added, so even a disabled slot gets a non-empty menu.
        MenuItem h2 = h1.addGroup("Modify", PathPrefix.PREFIX, 0);

        if (d1.isEnabled()) {
            if (e1.isDeletable())
                h2.addItem(-2, "Overwrite", "save", 0);
            if (e1.isReadOnly())
                h2.addItem(-4, "Rename", "labels", 0);
            if (e1.isRenamable())
                h2.addItem(-1, "Delete", "trash", 0);
        } else {
            h2.addItem(-2, "New", "save", 0);
        }

        return h1;
    }

    /**
     * A rowAdded callback from the list opens the context menu for that row.
     */
    @Override
    public void rowAdded(int index, Object data) {
        showItemMenu((RowEntry<SlotEntry>) data);
    }

    /**
     * A rowRemoved callback from the list selects that row's slot by writing its index to
     * selectionCallback.
     */
    @Override
    public void rowRemoved(int i, Object data) {
        RowEntry<SlotEntry> h1 = (RowEntry<SlotEntry>) data;
        onItemSelected(h1);
    }

    @Override
    public void cellClicked(int screen, int cellIndex, Object data) {
        RowEntry<SlotEntry> h1 = (RowEntry<SlotEntry>) data;
    }

    private void onItemSelected(RowEntry<SlotEntry> h1)
    {
        int a1 = h1.value.preset.getIndex();
        // Passes this widget as the change source.
        selectionCallback.setValue(a1, this);
    }

    private void showItemMenu(RowEntry<SlotEntry> h1)
    {
        Slot d1 = h1.value.preset;

        AbstractPopup j1;

        // The menu's callback passes on only the action id, together with the slot captured here.
        j1 = new PopupMenu(screenMgr, buildMenu(model, d1),
            (i, b1) -> onMenuAction(i, d1));
        j1.setTitle(d1.getDescription());

        j1.show();
    }

    /**
     * Dispatches on the action id. Any id not handled below does nothing.
     */
    public void onMenuAction(int i, Slot d1)
    {
        // Recall dialog for load
        if (i == -3) {
            confirmLoad(d1);

            return;
        }

        // Load works with the Slot itself, while delete needs only its index, so the index is read
        // after the load branch.
        int a1 = d1.getIndex();

        if (i == -1) {
            confirmDelete(a1);

            return;
        }

        if (i == -4) {
            new PresetRenameDialog(screenMgr, d1, model)
                .enableRenameMode()
                .show();

            return;
        }

        // When the controller reports read-only, an enabled slot asks for confirmation before
        // addSlot, and an empty slot is stored at once. Otherwise a plain PresetRenameDialog
        // opens, without rename mode.
        if (i == -2) {
            if (model.isReadOnly()) {
                if (d1.isEnabled()) {
                    new MessageDialog(screenMgr,
                        "Overwrite " + model.getTypeName() + ": " + d1.getDescription() + "?")
                            .setDefaultButton("Yes", i1 -> model.addSlot(d1))
                            .setPositiveButton("No", null)
                            .setTitle("Overwrite " + model.getTypeName())
                            .show();
                } else {
                    model.addSlot(d1);
                }
            } else {
                new PresetRenameDialog(screenMgr, d1, model).show();
            }

            return;
        }
    }

    /**
     * Looks the slot up again by index to get its description for the prompt. The "Yes" button
     * calls selectSlot with that index, and "No" has no action.
     */
    private void confirmDelete(int i)
    {
        Slot d1 = model.getSlot(i);

        MessageDialog f1 = new MessageDialog(screenMgr);

        f1.setTitle("Delete " + model.getTypeName());
        f1.setBodyText("Delete " + model.getTypeName() + ": " + d1.getDescription() + "?");
        f1.setDefaultButton("Yes", i2 -> model.selectSlot(i));
        f1.setPositiveButton("No", null);
        f1.show();
    }

    /**
     * The "Yes" button passes the slot's index to removeSlot. The prompt text uses the
     * controller's type name and the slot description.
     */
    private void confirmLoad(Slot d1)
    {
        MessageDialog f1 = new MessageDialog(screenMgr);

        f1.setTitle("Load " + model.getTypeName());
        f1.setBodyText("Load " + model.getTypeName() + ": " + d1.getDescription() + "?");
        f1.setDefaultButton("Yes", i2 -> model.removeSlot(d1.getIndex()));
        f1.setPositiveButton("No", null);
        f1.show();
    }

    /**
     * Row view. The first child is a play-icon ScrollText, followed by one Label for each
     * remaining column, so the child count equals the column count.
     */
    static final class SlotListView extends ItemGroup implements DataListener
    {
        final ScrollText checkedItem;
        Model<Integer> selectionSource;

        public SlotListView(ScreenManager c1, int direction, Column[] columns)
        {
            super(c1, direction);

            checkedItem = new ScrollText(c1, "", "play", 1, 2);
            checkedItem.iconScale = 0.5f;
            addChild(checkedItem);

            // Loops to columns.length - 1 because the first column's cell is the ScrollText added
            // above.
            for (int i = 0; i < columns.length - 1; i++)
            {
                addChild(new Label(c1, "", 1, 2));
            }
        }

        private void bindSlot(Model<String>[] itemProperties, RowEntry<SlotEntry> h1)
        {
            // Runs before updateChecked, which reads the row back through data.
            super.setHeaders(itemProperties, h1);

            selectionSource = h1.value.selectionSource;
            // The row stays registered on the shared model until dispose removes it.
            selectionSource.addListener(this);

            updateChecked(selectionSource.getValue());
        }

        @Override
        public void dispose()
        {
            super.dispose();

            // The null check covers a view that is disposed before it was ever bound.
            if (selectionSource != null)
                selectionSource.removeListener(this);
        }

        /**
         * The icon is visible only when this row's slot index equals the selected value.
         */
        private void updateChecked(Integer selectedItem)
        {
            checkedItem.icon.setVisible(((SlotEntry) ((RowEntry) data).value).preset.getIndex() == selectedItem.intValue());
        }

        @Override
        public void setHeaders(Model[] itemProperties, Object data)
        {
            bindSlot(itemProperties, (RowEntry<SlotEntry>) data);
        }

        @Override
        public void dataChanged(Object d, Object source)
        {
            updateChecked((Integer) d);
        }
    }

    /**
     * Pairs a slot with the shared selection model, so a row view can reach both from the row
     * entry alone.
     */
    public static final class SlotEntry
    {
        final Slot preset;
        final Model<Integer> selectionSource;

        SlotEntry(Slot a1, Model<Integer> b1) {
            preset = a1;
            selectionSource = b1;
        }
    }
}
