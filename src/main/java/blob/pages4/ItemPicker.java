/*
 * Shows a sortable, filterable list of items from an ItemSource next to a toolbar that displays
 * the selected item and its action menu. load asks the source for items and wraps them in an
 * ObservableList that the source itself filters. It hands that list to the source's row model and
 * binds the list's selection to selectedIndex. selectItem keeps selectedIndex, the toolbar's menu
 * and the toolbar's item in step. onBoundsChanged decides whether the toolbar fits; that flag
 * controls whether updateSelection runs and whether a context menu opens as a popup. refresh does
 * nothing until a load has succeeded.
 */
package blob.pages4;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.grid.Column;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.choice.Holder;
import blob.abs.DockLayout;
import blob.menu3.MenuItem;
import blob.menu3.MenuItemRow;
import blob.menu3.PopupMenu;
import blob.model.AbstractRowModel;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.common.Named;
import blob.observable.FilteredList;
import blob.observable.ObservableList;
import blob.popup.MessageDialog;
import blob.settingviews.SelectorPanel;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public final class ItemPicker<T extends Named> extends ActorPanel implements RowListener, ItemListener {
    private final ItemSource<T> source;
    private final SelectorPanel<T> toolbar;
    public final SelectableList<RowEntry<Holder<T>>> selectionChanged;
    /**
     * Holds the selected Holder.index; Integer.MIN_VALUE means nothing has been chosen yet, and
     * load replaces it with the source's default.
     */
    public final Model<Integer> selectedIndex;

    /**
     * Null until load succeeds; refresh checks it so it does nothing before then.
     */
    private FilteredList<Holder<T>> sorted;
    /**
     * Set by onBoundsChanged; false means the toolbar did not fit, and updateSelection then leaves
     * the selection untouched.
     */
    private boolean visible;

    public ItemPicker(ScreenManager screenManager, List<Column> columns, ItemSource<T> source) {
        super(screenManager);
        this.visible = true;
        this.selectedIndex = DataAdapter.of(Integer.MIN_VALUE);
        this.selectionChanged = new SelectableList<>(screenMgr);
        this.source = source;
        {
            selectionChanged.setColumns(columns.toArray(new Column[0]));
            // Sorting is left to the source, which gets the column and direction and returns the
            // comparator; column 0 is the initial sort.
            selectionChanged.comparatorProvider = source::columnComparator;
            selectionChanged.sortColumn = 0;
        }
        {
            toolbar = new SelectorPanel<>(screenManager, this);
        }
        addChild(toolbar);
        selectionChanged.listener = this;
        addChild(selectionChanged);
    }

    public final void refresh() {
        if (sorted != null) {
            // Reapplies the source's filter, then reselects, because the selected item may now be
            // filtered out.
            sorted.refilter();
            updateSelection();
        }
    }

    public final void load() {
        final List<Holder<T>> items;
        try {
            items = source.loadItems();
        } catch (IOException ex) {
            // On a read failure an error dialog is shown, and the previous list, model and
            // selection stay as they were.
            MessageDialog.createError(screenMgr, "Error", ex.getMessage()).show();
            return;
        }
        // Only a load made while nothing is selected uses the source's default. Later loads keep
        // the current index; if that item is gone, updateSelection falls back to the first row.
        if (selectedIndex.getValue() == Integer.MIN_VALUE) {
            selectedIndex.setValue(source.defaultIndex(items), this);
        }
        final ObservableList<Holder<T>> dataList;
        {
            dataList = new ObservableList<>();
            dataList.addAll(items);
            // The source doubles as the filter predicate.
            sorted = new FilteredList<>(dataList, source);
        }
        final AbstractRowModel<Holder<T>, Holder<T>> model = source.rowModel();
        {
            model.setData(sorted);
        }
        selectionChanged.dispose();
        selectionChanged.setModel(model);
        {
            // A row counts as selected when its holder's index equals the value in selectedIndex.
            selectionChanged.bindSelection(selectedIndex, (row, toMatch) -> row.value.index == toMatch);
        }

        updateSelection();
    }

    private void updateSelection() {
        if (!visible) {
            return;
        }
        // When no item passes the filter there is nothing to show, so the toolbar is hidden.
        if (sorted.isEmpty()) {
            toolbar.setVisible(false);
            return;
        }
        final int currentIndex = selectedIndex.getValue();
        // Searches only the filtered items. If index 7 is selected but filtered out, the first
        // visible item becomes selected and selectedIndex changes to that item's index.
        for (Holder<T> holder : sorted) {
            if (holder.index == currentIndex) {
                selectItem(holder);
                toolbar.setVisible(true);
                return;
            }
        }
        selectItem(sorted.get(0));
        toolbar.setVisible(true);
    }

    @Override
    public final void onBoundsChanged() {
        final DockLayout dockLayout = new DockLayout(Metrics.spacing);
        {
            dockLayout.center = selectionChanged;
            toolbar.getBytes();
            // The toolbar needs two menu rows' width plus four spacings. It is docked on the right
            // only when 40% of the panel is wider than that; a preferred width of 200, for
            // example, needs bounds wider than 500.
            float preferredWidth = Metrics.unitWidth * MenuItemRow.rowWidthScale * 2;
            preferredWidth += Metrics.spacing * 4;
            toolbar.setPreferredWidth(preferredWidth);
            visible = boundsWidth * .4f > preferredWidth;
            if (visible) {
                dockLayout.setRight(toolbar);
                toolbar.setVisible(true);
            } else {
                toolbar.setVisible(false);
            }
        }
        dockLayout.build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    private void onAction(int selectedAction, RowEntry<T> entry) {
        source.handleAction(selectedAction, entry.value);
    }

    private void showContextMenu(RowEntry<Holder<T>> current) {
        final T self = current.value.get();
        selectItem(current.value);
        // When the toolbar is on screen it already shows this item's menu, so no popup is opened.
        if (toolbar.isVisible()) {
            return;
        }
        final MenuItem menu = source.buildMenu(current.value);
        // Menu choices go to handleAction with the item captured here, not with whatever is
        // selected later.
        PopupMenu.create(screenMgr, self.getName(), menu.children.toArray(new MenuItem[0]), (selectedAction, b) ->
                source.handleAction(selectedAction, self)).show();
    }

    private void selectItem(Holder<T> entry) {
        // Pushes the item's menu and the item to the toolbar, then updates selectedIndex with this
        // panel as the change source.
        final MenuItem menu = source.buildMenu(entry);
        toolbar.setItem(menu);
        toolbar.setItem(entry.get());
        selectedIndex.setValue(entry.index, this);
    }

    private void notifyItemChosen(RowEntry<Holder<T>> current) {
        source.onItemChosen(current.value.get());
    }

    @Override
    public final void rowAdded(int row, Object rowEntry) {
        // Passes the row's item to the source's onItemChosen.
        notifyItemChosen((RowEntry<Holder<T>>) rowEntry);
    }

    @Override
    public final void cellClicked(int row, int column, Object rowEntry) {
        final RowEntry<Holder<T>> current = (RowEntry<Holder<T>>) rowEntry;
    }

    @Override
    public final void rowRemoved(int row, Object rowEntry) {
        showContextMenu((RowEntry<Holder<T>>) rowEntry);
    }

    @Override
    public final void itemChanged(int row, Object rowEntry) {
        onAction(row, (RowEntry<T>) rowEntry);
    }

    /**
     * Supplies the picker's items and behaviour; as a FilteredList.Predicate it also decides which
     * holders are shown.
     */
    public interface ItemSource<T> extends FilteredList.Predicate<Holder<T>> {
        /**
         * Called with the loaded items only while nothing is selected; it returns the Holder.index
         * to select.
         */
        int defaultIndex(List<Holder<T>> items);

        List<Holder<T>> loadItems() throws IOException;

        AbstractRowModel<Holder<T>, Holder<T>> rowModel();

        MenuItem buildMenu(Holder<T> holder);

        void handleAction(int action, T item);

        void onItemChosen(T item);

        Comparator<RowEntry<Holder<T>>> columnComparator(int sortColumn, boolean desc);
    }
}
