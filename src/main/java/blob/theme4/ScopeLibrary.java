/*
 * Narrows LibraryView to presets from a PresetStore and filters them by a scope bit mask. The mask
 * lives in one ChannelProgress model shared by the toggle panel, the ops and this view. Each
 * toggle flips one bit, each change reaches dataChanged, and the refreshed list re-applies
 * isVisible. ScopeOps maps the generic LibraryOps calls onto the store, the mixer's session
 * clipboard and storage, keying clipboard entries by preset type. Screens supply the scope
 * entries, and options supply the type key, root location, loader and name.
 */
package blob.theme4;

import blob.account.AccountManager;
import blob.base2.BitFlagBinding;
import blob.ej.ChannelItem;
import blob.ej.ChannelProgress;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.grid.Column;
import blob.keyvalue.KeyedValue;
import blob.abs.HorizontalLayout;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.containers.Panel;
import blob.mixservice.MixService;
import blob.popup.ExportPopup;
import blob.popup.FileImporter;
import blob.screen2.ScreenManager;
import blob.storage.StorageManager;
import blob.store.ItemStore;
import blob.store.StoredItem;
import blob.sync5.Preset;
import blob.sync5.PresetLoader;
import blob.sync5.PresetStore;
import blob.sync5.ValidatingPreset;
import blob.buttons.ToggleButton;
import blob.util.StringUtils;
import blob.widget3.AssetRefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scope preset library (save/load scene, etc)
 */
public abstract class ScopeLibrary extends LibraryView implements DataListener {
    protected final ScopeMenu adapter;
    public final MixerBase<?> source;

    /**
     * Bit mask of the scopes whose presets are shown
     */
    protected final ChannelProgress bindings;


    /**
     * False when there are no scope entries; the mask is then ignored and every preset shows.
     */
    private boolean hasItems = true;


    public ScopeLibrary(ScreenManager context, MixerBase<?> source, final ScopeOps ops) {
        super(context, ops);
        this.source = source;
        MixService pipelineRuntime = new AssetRefs(context).sounds;
        // The mask model wraps the sound service's selection; ops.flags receives the same
        // instance.
        bindings = new ChannelProgress(pipelineRuntime.selection);
        setTitle(ops.getTypeName() + "s");
        ops.flags = bindings;

        List<ChannelItem> list = computeBounds();

        adapter = new ScopeMenu(context, list, bindings);
        // With no scopes the panel is hidden and filtering is turned off, since no toggle exists
        // to set a bit.
        if (list.isEmpty()) {
            hasItems = false;
            adapter.setVisible(false);
        }
        addChild(adapter);
        // Listening starts after ScopeMenu has set the initial mask, so that first set does not
        // reach dataChanged.
        bindings.addListener(this);
    }

    @Override
    public boolean isVisible(Holder entry) {
        // Folders always show; a preset shows when its scope bits overlap the mask. For example,
        // scope 4 with mask 5 gives 4 and is shown, while with mask 1 it gives 0 and is hidden.
        final Preset entry2 = (Preset) entry.get();
        if (entry2.isFolder() || !hasItems) {
            return true;
        }
        return (entry2.scope & (Integer) bindings.getValue()) != 0;
    }

    public final void setScopeMask(int newMask) {
        // The view is passed as source, and the change reaches dataChanged, which refreshes the
        // list.
        bindings.setValue(newMask, this);
    }

    /** The entries listed before the presets; the screens implement getDefaultEntries. */
    protected List<ChannelItem> computeBounds() {
        return getDefaultEntries();
    }

    protected abstract List<ChannelItem> getDefaultEntries();

    @Override
    protected final void drawContent(HorizontalLayout row, float w) {
        // The panel is laid out at the popup's origin with the full width before it joins the
        // header row.
        adapter.layout(originX, originY, w, boundsHeight);
        adapter.setPreferredWidth(w);
        row.addChild(adapter);
    }

    @Override
    public boolean matches(Object obj) {
        return isVisible((Holder) obj);
    }

    @Override
    public void dataChanged(Object newValue, Object oldValue) {
        Integer flags = (Integer) newValue;
        // The list is refreshed, not reloaded from the store, and the new mask reaches it through
        // matches.
        listView.refresh();
    }


    /**
     * One toggle per entry, each bound to bit 1 << value of the mask, and the mask starts with
     * every listed bit set; for example, values 0 and 2 give bits 1 and 4 and a starting mask of
     * 5.
     */
    public static final class ScopeMenu extends Panel {
        public ScopeMenu(ScreenManager context, List<? extends ChannelItem> items, Model<Integer> flags) {
            super(context, "Scope", true);

            int i = 0;
            for (ChannelItem entry : items) {
                ToggleButton toggle = new ToggleButton(context, entry.getName());
                toggle.label.wrapMode = 3;
                // each toggle controls one bit of the scope mask
                int flag = 1 << entry.getValue();
                i |= flag;
                toggle.bind(new BitFlagBinding(flags, flag));
                addChild(toggle);
            }
            flags.setValue(Integer.valueOf(i), this);
        }
    }

    /**
     * Adapts LibraryOps to a PresetStore. Cut and copy are kept on the mixer session's clipboard,
     * one entry per store key.
     */
    public abstract static class ScopeOps implements LibraryOps {
        public Model<Integer> flags;
        protected final PresetStore store;
        protected final MixerBase<?> source;
        protected final StorageManager storage;

        public ScopeOps(MixService pipelineRuntime, MixerBase<?> mixer) {
            // The store comes from the hardware's snapshot call, and storage supplies temp files
            // for sharing.
            this.store = pipelineRuntime.hardware.snapshot();
            this.storage = pipelineRuntime.storage;
            this.source = mixer;
        }

        @Override
        public final List<Preset> getItems() {
            // Only presets under this option's store key are listed.
            return store.listPresets(getStoreKey());
        }

        private void enterFolder(Preset newRoot) {
            ((ItemStore) store).updateRoot(newRoot);
        }

        private Preset currentStorePreset() {
            return (Preset) store.current();
        }

        @Override
        public final void createItem(String name) {
            // Reached through LibraryView's Folder option with the typed name.
            store.openPreset(name);
        }

        public Preset saveNewPreset(String name) {
            // New presets go to the location from getRootLocation.
            final ValidatingPreset location = getRootLocation();
            Preset res = store.snapshotPreset(location, name);
            return res;
        }

        public void loadPreset(final Preset entry, final LibraryView view) {
            // The loader is kept in activeDialog and queued, together with the store, the preset
            // and the view, on the hardware's load queue.
            this.activeDialog = createView();
            source.session.getHardware().enqueueLoad(store, this.activeDialog, entry, view);
        }

        protected PresetLoader activeDialog;

        /** Stores presets of this option's type straight away (the routing presets' "New"). */
        protected final PresetApplier screenMgr = new PresetApplier();

        /**
         * Stores a live preset (the console's current state of the option's type) under the given
         * name in the store, as {@link #saveNewPreset(String)} does with the root location.
         */
        protected final class PresetApplier {
            public void apply(ValidatingPreset target, String name) {
                // Writes a snapshot of the target under the name into the store, as saveNewPreset
                // does.
                store.snapshotPreset(target, name);
            }
        }

        /** The loader of a chosen preset; the options implement createLoader. */
        protected PresetLoader createView() {
            return createLoader();
        }

        protected abstract PresetLoader createLoader();

        private void renamePreset(Preset entry, String name) throws IOException {
            // Renaming is a saveAs under the new name.
            store.saveAs(entry, name);
        }

        private void savePreset(Preset entry) throws IOException {
            // Saving in place pastes the preset onto the location from getRootFor.
            pasteItem(entry, this.getRootFor(entry));
        }

        public final void pasteItem(Preset entry, ValidatingPreset location) throws IOException {
            // Creates a preset with the entry's name at the location, points it at the entry's
            // file, then has the store reload the entry from the location's settings.
            location.createPreset(entry.getDisplayName()).file = entry.file;
            final JsonObject data = location.getSettings();
            store.reloadPreset(data, entry);
        }

        private void removePreset(Preset entry) {
            store.deletePreset(entry);
        }

        private void sharePreset(final ScreenManager context, final Preset entry) {
            new ExportPopup(context, "Share Scene", new ExportPopup.FileProvider() {
                @Override
                public final File provideFile() throws IOException {
                    // The temp file name is the slugified display name plus
                    // FileImporter.hiddenDirName, and the preset is exported into it.
                    File dir = storage.tempFile(StringUtils.slugify(entry.getDisplayName()) + FileImporter.hiddenDirName);
                    PresetStore.exportPreset(entry, dir);
                    return dir;
                }

                @Override
                public final void exportTo(File dir, ExportPopup.TempFileDeleter deleter) {
                    AssetRefs ac = new AssetRefs(context);
                    // The account manager shares the file and gets the deleter for the temp file.
                    new AccountManager(context, ac.sounds).shareFile(dir, deleter);
                }
            }).show();
        }

        @Override
        public List<Column> getColumns() {
            // Two columns, matching the two strings from getPresetDetails: scope label and mixer
            // model name.
            List<Column> columns = new ArrayList<>();
            columns.add(new Column("Saved Scope", true, 0.5F));
            columns.add(new Column("Mixer", true, 0.4F));
            return columns;
        }

        public String[] getPresetDetails(Preset item) {
            return new String[]{item.getScopeLabel(), item.modelName};
        }

        @Override
        public final int getPanelType() {
            // LibraryView's Import passes this panel type to the account tool.
            return 1;
        }

        private void cutPreset(Preset entry) {
            // Only one pending transfer exists per store key, so a new cut or copy replaces the
            // previous one of the same type.
            final KeyedValue transfers = source.session.getClipboard();
            final String key = this.getStoreKey();
            transfers.put(key, new PendingTransfer(entry.file, false));
        }

        private void copyPreset(Preset entry) {
            final KeyedValue transfers = source.session.getClipboard();
            final String key = this.getStoreKey();
            transfers.put(key, new PendingTransfer(entry.file, true));
        }

        @Override
        public final void pasteItems() throws IOException {
            final KeyedValue transfers = source.session.getClipboard();
            final String key = this.getStoreKey();
            PendingTransfer trans = (PendingTransfer) transfers.get(key);
            // Nothing is pending for this type, so paste does nothing.
            if (trans == null) {
                return;
            }

            // A copy installs the file and stays on the clipboard for more pastes; a cut moves the
            // file and clears the entry, so it moves only once.
            if (trans.isCopy) {
                store.installPreset(trans.file);
            } else {
                store.moveIntoFolder(trans.file);
                transfers.put(key, null);
            }
        }

        /** The store key of the preset type; the options implement getTypeKey. */
        protected String getStoreKey() {
            return getTypeKey();
        }

        protected abstract String getTypeKey();

        /** Where new presets are stored; the options implement createPreset. */
        protected ValidatingPreset getRootLocation() {
            return createPreset();
        }

        protected abstract ValidatingPreset createPreset();

        /** The preset type's name; an option implements this or getTitle, each calls the other. */
        @Override
        public String getTypeName() {
            // An option must override this or getTitle; with neither overridden the two calls
            // recurse until the stack overflows.
            return getTitle();
        }

        public String getTitle() {
            return getTypeName();
        }

        protected ValidatingPreset getRootFor(Preset preset) {
            // The preset is ignored here, so each preset saves to the root location.
            return this.getRootLocation();
        }

        @Override
        public String[] getDetails(StoredItem entry) {
            return this.getPresetDetails((Preset) entry);
        }

        @Override
        public final void queueCopy(StoredItem entry) {
            this.copyPreset((Preset) entry);
        }

        @Override
        public final void queueCut(StoredItem entry) {
            this.cutPreset((Preset) entry);
        }

        @Override
        public final void shareItem(final ScreenManager context, StoredItem item) {
            this.sharePreset(context, (Preset) item);
        }

        @Override
        public final void removeItem(StoredItem item) {
            this.removePreset((Preset) item);
        }

        @Override
        public final void saveItem(StoredItem item) throws IOException {
            this.savePreset((Preset) item);
        }

        @Override
        public final void renameItem(StoredItem item, String name) throws IOException {
            this.renamePreset((Preset) item, name);
        }

        @Override
        public void openItem(StoredItem item, LibraryView view) {
            this.loadPreset((Preset) item, view);
        }

        @Override
        public StoredItem findItem(String name) {
            return saveNewPreset(name);
        }

        @Override
        public final Preset currentItem() {
            // LibraryView shows this as the back row.
            return this.currentStorePreset();
        }


        @Override
        public final void openFolder(StoredItem item) {
            this.enterFolder((Preset) item);
        }

        /**
         * A file waiting on the clipboard, plus whether pasting copies it or moves it.
         */
        static final class PendingTransfer {
            public final File file;
            public final boolean isCopy;

            private PendingTransfer(File file, boolean isCopy) {
                this.file = file;
                this.isCopy = isCopy;
            }
        }
    }
}
