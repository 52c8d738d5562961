/*
 * Provides the theme library's operations, drawing items from two stores: the current themeStore
 * first, then the legacy store. Opening a theme parses it and applies it to the desktop host.
 * Files ending in .css are parsed directly. Other files are opened as legacy themes and applied
 * over the first built-in theme. Saving, renaming, deleting and sharing go through themeStore,
 * while creating, cut, copy, paste and opening folders do nothing.
 */
package blob.theme4;

import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.share.FileSharer;
import blob.store.StoredItem;
import blob.theme2.LegacyTheme;
import blob.popup.ExportPopup;
import blob.popup.FileImporter;
import blob.sync5.Preset;
import blob.sync5.PresetListener;
import blob.sync5.StatusMessage;
import blob.dnscache.RecordCache;
import blob.theme.impl.ThemeFile;
import blob.theme5.ThemeApplier;
import blob.theme5.ThemeStore;
import blob.screen2.ScreenManager;
import blob.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class ThemeHandler implements LibraryView.LibraryOps {
    private final blob.theme2.ThemeStore store;
    final ThemeStore themeStore;
    private final RecordCache cache;
    private final ThemeFile root;
    final DesktopScreen host;
    /**
     * Passed to applyConfig each time a theme is opened.
     */
    public boolean enabled = true;

    public ThemeHandler(blob.theme2.ThemeStore store, ThemeStore themeStore, RecordCache cache, ThemeFile root, DesktopScreen host) {
        this.store = store;
        this.themeStore = themeStore;
        this.cache = cache;
        this.root = root;
        this.host = host;
    }

    @Override
    public final String getTypeName() {
        return "Theme";
    }

    @Override
    public final List<ThemeFile> getItems() {
        // themeStore items come first, so find returns one of them before a legacy theme that
        // matches the same file name.
        List<ThemeFile> items = this.themeStore.listItems();
        items.addAll(this.store.listItems());
        return items;
    }

    /**
     * Returns the first theme whose file name matches, or null when none does.
     */
    public final ThemeFile find(String fileName) {
        for (ThemeFile theme : this.getItems()) {
            if (theme.matchesFileName(fileName)) {
                return theme;
            }
        }
        return null;
    }

    private ThemeFile createTheme(final String name) {
        // The new theme is based on the root theme's base name and built with the record cache.
        return this.themeStore.createTheme(this.cache, name, this.root.getBaseName());
    }

    @Override
    public final void createItem(String name) {
    }

    public final void openItem(ThemeFile item, PresetListener listener) {
        // The theme that was loaded before is captured first, so it can be compared with the one
        // being opened.
        ThemeFile old = Actor.tmpVector.source;
        try {
            // Keeps the IOException handler reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            RecordCache theme;
            if (item.file.getName().endsWith(".css")) {
                theme = this.themeStore.parseThemeData(item);
                this.host.applyConfig(theme, item, this.enabled);
            } else {
                final ThemeStore themeStore = this.themeStore;
                // A non-.css theme needs a full base, so the first built-in theme is parsed and
                // the legacy theme's values are applied onto it.
                ThemeFile inTheme = ThemeStore.builtInThemes().get(0);
                theme = this.themeStore.parseThemeData(inTheme);
                final LegacyTheme legacyTheme = this.store.openTheme(item);
                new ThemeApplier().applyTheme(legacyTheme, theme);
                this.host.applyConfig(theme, item, this.enabled);
            }
            // Only when a different file replaces an earlier theme, and the state is active, is
            // the item opened again through Actor.tmpVector.
            if (old != null && !item.file.getName().equals(old.file.getName())) {
                if (Actor.tmpVector.state.isActive()) {
                    Actor.tmpVector.open(item, this);
                }
            }
            // Success is reported through onRefresh; an IOException is reported through
            // onPresetRemoved with the title "Error".
            listener.onRefresh();
        } catch (IOException e) {
            listener.onPresetRemoved(new StatusMessage("Error", e.getMessage()));
        }
    }

    @Override
    public final Preset currentItem() {
        return null;
    }

    private void renameTheme(final ThemeFile item, final String name) throws IOException {
        this.themeStore.reserveFile(item, name);
    }

    private void saveTheme(final ThemeFile item) throws IOException {
        this.themeStore.saveTheme(this.cache, item);
    }

    private void deleteTheme(final ThemeFile item) {
        this.themeStore.deleteStoredItem(item);
    }

    private void exportTo(final ScreenManager context, final ThemeFile item) {
        (new ExportPopup(context, "Share Theme", new ExportPopup.FileProvider() {
            @Override
            public final File provideFile() throws IOException {
                // The temp file's name is the slugified theme name followed by
                // FileImporter.hiddenDirName.
                File txf = host.getProject().storage.tempFile(StringUtils.slugify(item.getName()) + FileImporter.hiddenDirName);
                themeStore.shareTheme(item, txf);
                return txf;
            }

            @Override
            public final void exportTo(final File target, final ExportPopup.TempFileDeleter cleaner) {
                // The deleter is passed on to the sharer together with the exported file.
                new FileSharer(context, host.getProject()).share(target, cleaner);
            }
        })).show();
    }

    @Override
    public final int getPanelType() {
        return 2;
    }

    @Override
    public final void pasteItems() {
    }

    @Override
    public final void queueCut(final StoredItem item) {
        ThemeFile theme = (ThemeFile) item;
    }

    @Override
    public final void queueCopy(final StoredItem item) {
        ThemeFile theme = (ThemeFile) item;
    }

    @Override
    public final void shareItem(final ScreenManager context, final StoredItem item) {
        this.exportTo(context, (ThemeFile) item);
    }

    @Override
    public final void removeItem(final StoredItem item) {
        this.deleteTheme((ThemeFile) item);
    }

    @Override
    public final void saveItem(final StoredItem item) throws IOException {
        this.saveTheme((ThemeFile) item);
    }

    @Override
    public final void renameItem(final StoredItem item, final String name) throws IOException {
        this.renameTheme((ThemeFile) item, name);
    }

    /**
     * The view must also implement PresetListener, because open results are reported through it.
     */
    @Override
    public final void openItem(final StoredItem item, final LibraryView view) {
        this.openItem((ThemeFile) item, (PresetListener) view);
    }

    /**
     * Creates a new theme with the given name instead of searching; looking up by file name is
     * done by find.
     */
    @Override
    public final StoredItem findItem(final String name) {
        return this.createTheme(name);
    }

    @Override
    public final void openFolder(final StoredItem item) {
        ThemeFile theme = (ThemeFile) item;
    }
}
