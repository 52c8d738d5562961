/*
 * A popup for browsing and applying effect presets for one rack. show() groups the rack's module
 * types into categories for the dropdown and merges factory and user presets into a
 * PresetCollection. That collection is wrapped in a FilteredList keyed to the current category and
 * given to the table through PresetListAdapter. Changing the dropdown fires dataChanged, which
 * swaps the filter's category and refilters. Row events either load a preset at once or, for user
 * presets, offer a delete, load or overwrite menu. show() must complete before any dropdown
 * change, since selectPreset uses the categories and presetGrid it creates.
 */
package blob.popups;

import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.LinearLayout2;
import blob.grid.GridTable;
import blob.model.RowEntry;
import blob.popup.AbstractPopup;
import blob.popup.OptionPopup;
import blob.popup.PopupBuilder;

import java.io.IOException;
import java.util.List;

/**
 * Plays three listener roles: clicks on the New preset button, row events from the preset table,
 * and value changes on selectedIndex.
 */
public final class FxLibraryPage
        extends AbstractPopup
        implements ClickListener, blob.grid.RowListener, blob.model3.DataListener
{

    /**
     * Either store may be null; show() then logs a message and returns before building anything.
     */
    private final blob.show.PresetLibrary factoryStore;
    private final blob.show.PresetList userStore;
    /**
     * Zero-based rack position. The title shows it plus one (rack 0 reads "Rack 1"), and it
     * indexes the effect banks and the store calls.
     */
    private final int rackIndex;
    private final GridTable<RowEntry<blob.show.Slot>> presetList =
            new blob.grid.SelectableList<RowEntry<blob.show.Slot>>(screenMgr);
    private final blob.iconbutton.IconButton newPresetButton =
            new blob.iconbutton.IconButton(screenMgr, "new", "New preset");
    private final blob.ui.tabs.Spacer spacerTop = new blob.ui.tabs.Spacer(screenMgr);
    private final blob.ui.tabs.Spacer spacerFx = new blob.ui.tabs.Spacer(screenMgr);
    private final blob.widget2.Label categoryLabel = new blob.widget2.Label(screenMgr, "Category");
    private final blob.widget2.Label fxLabel = new blob.widget2.Label(screenMgr, "FX");
    private final blob.dropdown.Dropdown categoryMenu =
            new blob.dropdown.Dropdown(screenMgr);
    /**
     * Rebuilt on each show(). Its order matches the dropdown entries, so a dropdown index is also
     * an index into this list.
     */
    private List<blob.common.GroupedBucket<blob.rack2.ModuleInfo>> categories;
    private PresetCategoryFilter categoryFilter;
    private blob.observable.FilteredList<blob.show.Slot> presetGrid;
    /**
     * Dropdown position as a model; it starts at 0, the first category, and every change reaches
     * dataChanged.
     */
    private final blob.model3.Model<Integer> selectedIndex;
    protected final blob.widget3.AssetRefs device;

    public FxLibraryPage(blob.screen2.ScreenManager screen, int rackIndex,
                         blob.show.PresetLibrary factoryStore,
                         blob.show.PresetList userStore)
    {
        super(screen);
        this.factoryStore = factoryStore;
        this.userStore = userStore;
        this.device = new blob.widget3.AssetRefs(screen);
        this.rackIndex = rackIndex;
        setTitle("FX Library - Rack " + (rackIndex + 1));
        newPresetButton.clickListener = this;
        presetList.setScrollPosition(-1.0f);
        presetList.setColumns(new blob.grid.Column[]{
                new blob.grid.Column("Name", true, 0.23f),
                new blob.grid.Column("FX Type", true, 0.1f),
                new blob.grid.Column("Type", true, 0.1f)
        });
        presetList.listener = this;

        addChild(newPresetButton);
        addChild(spacerFx);
        addChild(spacerTop);
        addChild(categoryLabel);
        addChild(categoryMenu);
        addChild(fxLabel);
        addChild(presetList);
        // Registering this page as listener makes each dropdown selection reach dataChanged and
        // refilter the table.
        this.selectedIndex = blob.adapter2.DataAdapter.of(0);
        this.selectedIndex.addListener(this);
    }

    public final void resetNewButton()
    {
        newPresetButton.setSelected(false);
    }

    @Override
    public final void show()
    {
        // The guard returns before super.show(), so the list, filter and adapter stay unset when
        // either store is missing.
        if (factoryStore == null || userStore == null)
        {
            blob.log3.Log.log(screenMgr, "Not supported by firmware", 0);
            requestFocus();
            return;
        }
        // categories is recomputed on every show, but dropdown items are added only on the first
        // show. This keeps repeated shows from adding the same entries again.
        boolean menuFilled = categories != null;
        categories = device.sounds.console.effects.banks[rackIndex].groupByCategory();
        if (!menuFilled)
        {
            for (blob.common.GroupedBucket category : categories)
            {
                categoryMenu.addItem(category.key);
            }
        }
        categoryMenu.bind(selectedIndex);
        // Each show builds a new filter that starts at the first category.
        categoryFilter = new PresetCategoryFilter();
        categoryFilter.category = categories.get(0);
        // The user presets go through IndexFilter and follow the factory slots inside
        // PresetCollection, which records where the factory block ends.
        blob.show.IndexFilter filter =
                new blob.show.IndexFilter(userStore.presets(), userStore.count());
        PresetCollection collection =
                new PresetCollection(
                        factoryStore.slots(factoryStore.count()), filter);
        presetGrid = new blob.observable.FilteredList<blob.show.Slot>(
                collection, categoryFilter);
        // The adapter turns each Slot of the filtered list into a table row with name, category
        // name and type columns.
        PresetListAdapter adapter;
        (adapter = new PresetListAdapter(categories))
                .setData((blob.model3.ObservableList) presetGrid);
        presetList.setModel(adapter);
        super.show();
    }

    private void selectPreset(Integer integer)
    {
        // The argument is the dropdown position; for example, 2 selects the third category group.
        // refilter then reruns PresetCategoryFilter over the merged presets.
        categoryFilter.category = categories.get(integer);
        presetGrid.refilter();
    }

    @Override
    public final float contentWidthFor(float widthHint)
    {
        // The popup takes 80% of the available width; a 1000-unit hint gives 800.
        return widthHint * 0.8f;
    }

    @Override
    public final float contentHeightFor(float widthHint, float heightHint)
    {
        return heightHint * 0.8f;
    }

    @Override
    public final void layoutContent(float x, float y, float x1, float y1)
    {
        // Two columns weighted 0.4 and 1.0: the category pane gets 0.4/1.4 ≈ 29% of the width and
        // the preset table about 71%.
        LinearLayout2 columns = new LinearLayout2(1);
        blob.layout.SectionLayout categorySection = new blob.layout.SectionLayout(
                categoryLabel,
                spacerTop,
                categoryMenu);
        categorySection.fillMode = 1;
        blob.abs.DockLayout leftPane = new blob.abs.DockLayout(Metrics.SPACING);
        // The New preset button takes space only while shown; otherwise the category section fills
        // the whole left pane.
        if (newPresetButton.isShown())
        {
            leftPane.setTop(newPresetButton);
        }
        leftPane.center = categorySection.build();
        columns.addWeightedChild(leftPane.build(), 0.4f);

        blob.layout.SectionLayout fxSection = new blob.layout.SectionLayout(
                fxLabel,
                spacerFx,
                presetList);
        fxSection.fillMode = 1;
        columns.addWeightedChild(fxSection.build(), 1.0f);
        columns.build().layout(x, y, x1, y1);
    }

    @Override
    public final void onClick(int id)
    {
        // Only the New preset button is wired to this listener, so any click goes to
        // computeBounds, which prepares the naming prompt.
        computeBounds();
    }

    private void fillMenu(RowEntry<blob.show.Slot> preset)
    {
        // The store is chosen by the slot's enabled flag: enabled slots go to userStore and the
        // rest to factoryStore. A load failure raises a message dialog, and requestFocus runs
        // either way.
        blob.show.Slot info = preset.value;
        blob.show.PresetLibrary library;
        if (info.enabled())
        {
            library = this.userStore;
        }
        else
        {
            library = this.factoryStore;
        }

        try
        {
            library.setRoute(info, rackIndex);
        }
        catch (IOException e)
        {
            blob.popup.MessageDialog.create(
                    screenMgr, "Failed", "Could not load preset: " + e.getMessage())
                    .show();
        }
        requestFocus();
    }

    private void onPresetAction(int colIndex, RowEntry<blob.show.Slot> preset)
    {
        final blob.show.Slot info = preset.value;
        // Non-enabled (factory) presets load at once. Enabled (user) presets get a menu where
        // choice 0 deletes, 1 loads and any other value overwrites.
        if (!info.enabled())
        {
            fillMenu(preset);
            return;
        }

        OptionPopup options = new OptionPopup(screenMgr);
        options.setOptions(new String[] {"Delete", "Load", "Overwrite"},
                choice -> {
                    if (choice == 0) confirmDelete(info);
                    else if (choice == 1) fillMenu(preset);
                    else confirmOverwrite(info);
                });
        options.show();
    }

    private void computeBounds()
    {
        final PopupBuilder input = new PopupBuilder(screenMgr, screenMgr.game.launcher);
        input.title = "New preset";
        input.okText = "Save";
        input.addIconAction(8);
        input.addAction(name -> {
            // A new preset takes the next free user position from the current count; with 5 user
            // presets it is saved as id 5.
            int id = userStore.count();
            userStore.setName(rackIndex, id, name);
            return true;
        });
    }

    private void confirmOverwrite(final blob.show.Slot instance)
    {
        blob.popup.MessageDialog dialog;
        dialog = new blob.popup.MessageDialog(screenMgr, "Overwrite preset " + instance.label() + "?");
        dialog.setTitle("Overwrite preset?");
        // Yes overwrites the slot with the rack's current state through setSlot; No carries no
        // action.
        dialog.setDefaultButton("Yes", button -> userStore.setSlot(instance, rackIndex));
        dialog.setPositiveButton("No", null);
        dialog.show();
    }

    private void confirmDelete(final blob.show.Slot instance)
    {
        blob.popup.MessageDialog dialog;
        dialog = new blob.popup.MessageDialog(screenMgr, "Delete preset " + instance.label() + "?");
        dialog.setTitle("Delete preset?");
        // Yes clears the user slot through clearSlot; No carries no action.
        dialog.setDefaultButton("Yes", button -> userStore.clearSlot(instance));
        dialog.setPositiveButton("No", null);
        dialog.show();
    }

    @Override
    public final void rowAdded(int index, Object value)
    {
        // The table reports the row value as Object, so it is cast back to the preset row before
        // opening the load-or-menu path.
        RowEntry<blob.show.Slot> data = (RowEntry<blob.show.Slot>) value;
        onPresetAction(index, data);
    }

    @Override
    public final void cellClicked(int row, int column, Object value)
    {
        RowEntry<blob.show.Slot> data = (RowEntry<blob.show.Slot>) value;
    }

    @Override
    public final void rowRemoved(int row, Object value)
    {
        RowEntry<blob.show.Slot> data = (RowEntry<blob.show.Slot>) value;
        // This row event loads the preset directly, with no menu, whatever its type.
        fillMenu(data);
    }

    @Override
    public final void dataChanged(Object value, Object source)
    {
        // The value is the new dropdown index, boxed as Integer by selectedIndex.
        selectPreset((Integer) value);
    }

    /**
     * A preset matches when its kind equals the index of any module in the current category.
     * category must be set before the first match call.
     */
    static final class PresetCategoryFilter
            implements blob.observable.FilteredList.Predicate
    {
        private boolean matchesCategory(blob.show.Slot info)
        {
            for (blob.rack2.ModuleInfo type : this.category.items)
            {
                if (type.index == info.kind())
                {
                    return true;
                }
            }
            return false;
        }

        blob.common.GroupedBucket<blob.rack2.ModuleInfo> category;

        @Override
        public final boolean matches(Object obj)
        {
            return matchesCategory((blob.show.Slot) obj);
        }
    }

    // factory presets come first, user presets follow at factoryCount + slot
    static final class PresetCollection
            extends blob.observable.ObservableList<blob.show.Slot>
            implements blob.model3.ListChangeListener
    {
        /**
         * Size of the factory block. User slot n sits at list position factoryCount + n; with 40
         * factory presets, user slot 3 is at 43.
         */
        int factoryCount;
        private final blob.observable.ObservableList<blob.show.Slot>
                userPresets;

        public PresetCollection(
                Iterable<? extends blob.show.Slot> factoryPresets,
                blob.show.IndexFilter userPresets)
        {
            super();
            for (blob.show.Slot preset : factoryPresets)
            {
                super.add(preset);
            }
            // Read between the two loops, so it counts only factory entries.
            this.factoryCount = this.size();
            this.userPresets = userPresets;
            for (blob.show.Slot preset : userPresets)
            {
                super.add(preset);
            }
        }

        @Override
        public final void addChangeListener(blob.model3.ListChangeListener<blob.show.Slot> listener)
        {
            // Subscribes to the user list only while this list has listeners of its own: the first
            // add attaches and the last remove detaches.
            if (this.listeners.isEmpty())
            {
                this.userPresets.addChangeListener(this);
            }
            super.addChangeListener(listener);
        }

        @Override
        public final void removeChangeListener(blob.model3.ListChangeListener<blob.show.Slot> listener)
        {
            // Removal comes before the emptiness check, so the last listener leaving detaches from
            // the user list.
            super.removeChangeListener(listener);
            if (this.listeners.isEmpty())
            {
                this.userPresets.removeChangeListener(this);
            }
        }

        private void setUserPreset(blob.show.Slot preset, int slotIndex)
        {
            super.set(this.factoryCount + slotIndex, preset);
        }

        private void removeUserPreset(int slotIndex)
        {
            super.remove(this.factoryCount + slotIndex);
        }

        @Override
        public final void onItemRemoved(Object value, blob.model3.ObservableList container, int row, int col)
        {
            blob.show.Slot preset = (blob.show.Slot) value;
            // row is a position in the user list, so it is shifted past the factory block before
            // removal.
            removeUserPreset(row);
        }

        @Override
        public final void onItemChanged(Object oldValue, Object newValue, blob.model3.ObservableList container, int index)
        {
            blob.show.Slot oldPreset = (blob.show.Slot) oldValue;
            // index is a user list position; setUserPreset adds factoryCount before replacing the
            // entry.
            setUserPreset((blob.show.Slot) newValue, index);
        }

        @Override
        public final boolean onItemAdded(Object value, blob.model3.ObservableList container, int row, int col)
        {
            // A new user preset is appended at the end, which is also the end of the user block.
            super.add((blob.show.Slot) value);
            return false;
        }
    }

    static final class PresetListAdapter
            extends blob.model.AbstractRowModel
    {
        private final List<blob.common.GroupedBucket<blob.rack2.ModuleInfo>> categories;

        public PresetListAdapter(List<blob.common.GroupedBucket<blob.rack2.ModuleInfo>> categories)
        {
            this.categories = categories;
        }

        private RowEntry<blob.show.Slot> toRow(blob.show.Slot info)
        {
            int category = info.kind();
            // The category name comes from the first module in any group whose index equals the
            // slot's kind; with no match it falls back to "N/A".
            String categoryName = findCategoryName(category);
            // The Type column shows "User" for enabled slots and the fixed vendor label for all
            // others, the same split that fillMenu uses.
            String type = info.enabled() ? "User" : "Acme";
            RowEntry<blob.show.Slot> row = createRow(
                    info,
                    info.label(),
                    categoryName,
                    type);
            return row;
        }

        private String findCategoryName(int id)
        {
            for (blob.common.GroupedBucket<blob.rack2.ModuleInfo> category : categories)
            {
                for (blob.rack2.ModuleInfo item : category.items)
                {
                    if (item.index == id)
                    {
                        return item.get();
                    }
                }
            }
            return "N/A";
        }

        @Override
        public final RowEntry toRow(Object key)
        {
            blob.show.Slot info = (blob.show.Slot) key;
            return toRow(info);
        }
    }

}
