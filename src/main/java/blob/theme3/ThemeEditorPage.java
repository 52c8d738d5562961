/*
 * Edits the current UI theme held in Actor.tmpVector, which supplies the theme file, style records
 * and hot-reload state, and autosaves it on leave. load builds a skin catalog of all widgets, a
 * ThemeHandler over two theme stores, and a ThemeStylesPage editor. Save opens a library view, and
 * loading an item there sets themeChanged. On desktop, HotReload toggles the shared hot-reload
 * state and mirrors it in hotReloadEnabled. unload disposes the editor and, when themeChanged is
 * false, hot reload is off and autosave is on, saves the theme, applies it and records its file
 * name in settings. The nested ThemeStylesPage chains a category filter, a style list and a
 * parameter panel.
 */
package blob.theme3;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import blob.settings3.SettingsException;
import blob.config5.SettingsAccess;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.theme.impl.ThemeFile;
import blob.buttons.ToggleButton;
import blob.common.GroupedBucket;
import blob.adapter2.DataAdapter;
import blob.store.StoredItem;
import blob.widget2.Label;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.coloredit.ParameterPanel;
import blob.afs.ProjectScreen;
import blob.popup.MessageDialog;
import blob.theme4.LibraryView;
import blob.theme4.ThemeHandler;
import blob.atlas.PathPrefix;
import blob.skin.SkinCatalog;
import blob.skin.SkinEntry;
import blob.skin.WidgetFactories;
import blob.screen2.ScreenManager;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.widget3.ActorPanel;
import blob.model3.Model;
import blob.choice.Holder;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.errors.StateException;
import blob.dnscache.RecordCache;
import blob.ui.Metrics;
import blob.screen.DesktopScreen;
import blob.factory6.BaseComponent;
import blob.tree.Binder;
import blob.tree.ListPanel;
import blob.tree.SelectableList;

import java.io.IOException;
import java.util.List;

public final class ThemeEditorPage extends BaseComponent {

    private ThemeStylesPage editPage;
    private ThemeFile theme;
    private RecordCache themeRef;
    /**
     * True makes unload skip autosave; it is reset to false at the end of every successful load.
     */
    private boolean themeChanged;
    /**
     * Drives the HotReload item's enabled state and is always re-read from the shared state after
     * a change instead of being flipped.
     */
    private final Model<Boolean> hotReloadEnabled = DataAdapter.of(false);
    private ThemeHandler themeEditorModel;

    public ThemeEditorPage(DesktopScreen service) {
        super(service, 60);
    }

    /**
     * Shows theme save and optional desktop hot-reload actions.
     */
    @Override
    public void handleMenu(MenuItem menu) {
        menu.addItem(0, "Save", "folder", 0);
        // The HotReload item is offered only on desktop.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop)
            menu.addItem(1, "HotReload", PathPrefix.PREFIX, 0).enabledBinding = hotReloadEnabled;
    }

    /**
     * Toggles hot reload or opens the save dialog.
     */
    @Override
    public boolean onMenuItem(int id, Actor t) {
        if (id == 1) {
            // If hot reload is running it is stopped; otherwise it is opened with the loaded theme
            // and handler, so load must have succeeded first.
            if (Actor.tmpVector.state.isActive()) {
                Actor.tmpVector.state.stop();
                hotReloadEnabled.setValue(Actor.tmpVector.state.isActive(), this);
                return true;
            }
            Actor.tmpVector.open(theme, themeEditorModel);
            hotReloadEnabled.setValue(Actor.tmpVector.state.isActive(), this);
            return true;
        } else if (id == 0) {
            LibraryView<StoredItem> libraryView = new LibraryView<>(layout, themeEditorModel);
            libraryView.loadListener = item -> themeChanged = true;
            libraryView.show();
            return true;
        }
        // Unhandled ids fall through to the base class.
        return super.onMenuItem(id, t);
    }

    /**
     * Loads the current theme and shows the style editor.
     */
    @Override
    public void load() {
        layout.showMessage("Theme editor");
        // Read from the shared tmpVector on each load, so the editor works on whatever theme is
        // current then.
        themeRef = Actor.tmpVector.styles;
        theme = Actor.tmpVector.source;
        hotReloadEnabled.setValue(Actor.tmpVector.state.isActive(), this);

        SkinCatalog skinCatalog;
        // A failure here shows an error and closes the page before any editor is built.
        try {
            skinCatalog = WidgetFactories.create();
            // Two ThemeStore types from different packages are both rooted at the same storage
            // root.
            blob.theme2.ThemeStore themeStore = new blob.theme2.ThemeStore(service.storage.readyRoot());
            blob.theme5.ThemeStore themeStore1 = new blob.theme5.ThemeStore(service.storage.readyRoot());
            themeEditorModel = new ThemeHandler(themeStore, themeStore1, themeRef, theme, app);
        } catch (IOException | DevsonException ex) {
            MessageDialog.createError(layout, "Error", ex.getMessage()).show();
            layout.close();
            return;
        }
        layout.showWarning(theme.getDisplayName());

        editPage = new ThemeStylesPage(layout, skinCatalog, themeRef);
        layout.handleSelectionOf(editPage);
        themeChanged = false;
    }

    @Override
    public void unload() {
        if (editPage != null) {
            editPage.dispose();
            editPage = null;
        }
        // Autosave runs only when no library item was loaded, a theme was read, hot reload is off
        // and user settings enable autosave.
        if (!themeChanged && this.theme != null) {
            try {
                if (!Actor.tmpVector.state.isActive()) {
                    if (service.platform.userAppSettings.isAutosaveActive()) {
                        blob.theme5.ThemeStore themeStore = new blob.theme5.ThemeStore(service.storage.readyRoot());
                        ThemeFile theme1 = this.theme;
                        // A locked theme is not overwritten. A new theme is created from the
                        // records with "unnamed" and the locked file's name, and it becomes the
                        // theme applied and remembered below.
                        if (this.theme.isLocked()) {
                            theme1 = themeStore.createTheme(themeRef, "unnamed", this.theme.getFileName());
                        } else {
                            themeStore.saveTheme(themeRef, this.theme);
                        }
                        // Applies the saved or created theme and stores its file name under
                        // "themeName".
                        app.applyConfig(themeRef, theme1, false);
                        persistThemeName(theme1);
                    }
                }
            } catch (IOException | SettingsException | StateException e) {
                // Storage and settings errors are only logged, so leaving the page never fails.
                Log.log(layout, e.getMessage(), 0);
            }
        }
    }

    /**
     * Loads the whole settings object, changes only themeName and saves it back, so other settings
     * stay as they were loaded.
     */
    private void persistThemeName(ThemeFile theme1) throws SettingsException, StateException {
        SettingsAccess settingsAccess = service.platform.userAppSettings;
        JsonObject load = settingsAccess.load();
        load.putString("themeName", theme1.getFileName());
        settingsAccess.save(load, false);
    }

    /**
     * Links three models: the category index picks a bucket and fills the style list with its
     * titles, and the selection index picks an entry in that bucket and binds the parameter panel
     * to it with the records.
     */
    final static class ThemeStylesPage extends ActorPanel {

        private SkinEntry selectedStyle;
        private final ListPanel<String, ToggleButton> styleList = new ListPanel<>(screenMgr, new SelectableList<>(screenMgr), "Styles");
        private final ParameterPanel knobPanel = new ParameterPanel(screenMgr);
        private final Label categoryList = new Label(screenMgr, "Category");
        private final Button sectionList = new Button(screenMgr);
        private final SignalBase categoryFilter = new SignalBase(screenMgr, "Category");
        /**
         * Buckets from groupByCategory; their order defines the category indices used by the
         * filter and both listeners.
         */
        private final List<GroupedBucket<SkinEntry>> styleEntries;

        public ThemeStylesPage(ScreenManager screenManager, SkinCatalog skinCatalog, RecordCache records) {
            super(screenManager);
            styleEntries = skinCatalog.groupByCategory();
            Holder[] items = new Holder[styleEntries.size()];
            for (int i = 0; i < items.length; i++)
                items[i] = Holder.of(styleEntries.get(i).key);
            Model<Integer> category = DataAdapter.of(0);
            // The filter is shown only with two or more categories; when hidden, onBoundsChanged
            // leaves out the top row.
            if (items.length > 1)
                categoryFilter.bindItems(category, items);
            else
                categoryFilter.setVisible(false);
            styleList.list.adapter = new Binder<String, ToggleButton>() {

                private ToggleButton createStyleButton(ScreenManager screenManager, String text, int index) {
                    ToggleButton button = new ToggleButton(screenManager, text);
                    // Each button keeps its list index in clickIndex, and its label uses wrap mode
                    // 2.
                    button.clickIndex = index;
                    button.label.wrapMode = 2;
                    return button;
                }

                private void bindStyle(ToggleButton toggleButton, String string) {
                    SelectableList.bindItem(toggleButton, string);
                }

                @Override
                public void bind(ToggleButton uiContext, String string, int index) {
                    bindStyle(uiContext, string);
                }

                @Override
                public ToggleButton create(ScreenManager screenManager, String string, int index) {
                    return createStyleButton(screenManager, string, index);
                }
            };
            Model<Integer> selection = DataAdapter.of(0);
            // Rebuilds the list and resets the selection to 0; relayout happens only once the
            // bounds have width, so changes during construction skip layout.
            category.addListener((integer, session) -> {
                GroupedBucket<SkinEntry> category1 = styleEntries.get(integer);
                styleList.list.clearItems();
                for (SkinEntry skinEntry : category1.items)
                    styleList.list.addValue(skinEntry.title);
                selection.setValue(0, this);
                if (boundsWidth > 0)
                    onBoundsChanged();
            });
            // The selection listener is added after this call, so any selection reset made by this
            // first fill does not reach the parameter panel.
            category.setValue(0, this);
            styleList.list.bindSelection(selection);
            selection.addListener((integer, session) -> {
                GroupedBucket<SkinEntry> bucket1 = styleEntries.get(category.getValue());
                // The index is relative to the current bucket: category 1 with selection 2 gives
                // the third entry of the second bucket.
                selectedStyle = bucket1.items.get(integer);
                knobPanel.bind(selectedStyle, records);
            });
            selection.setValue(0, this);
            addChild(sectionList);
            addChild(categoryList);
            addChild(categoryFilter);
            addChild(styleList);
            addChild(knobPanel);
        }

        @Override
        public void onBoundsChanged() {
            // Both the list and the filter get a width of twice Metrics.h. The dock puts the
            // optional label, button and filter row on top, the style list on the left and the
            // parameter panel in the center.
            float f8 = Metrics.h;
            styleList.setPreferredWidth(f8 * 2);
            categoryFilter.setPreferredWidth(f8 * 2);

            final DockLayout dl = new DockLayout(Metrics.gap);
            if (categoryFilter.isVisible()) {
                LinearLayout categoryFormat = new HorizontalLayout(0, Metrics.gap);
                categoryFormat.addChild(new HeaderFooterLayout(categoryList, sectionList, categoryFilter).build());
                dl.setTop(categoryFormat.build());
            }
            LinearLayout layout = new HorizontalLayout(0, Metrics.gap);
            layout.addChild(styleList);
            dl.setLeft(layout.build());
            dl.center = knobPanel;
            // New layout objects are built on each call and sized to the panel's current origin
            // and bounds.
            dl.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

    }

}
