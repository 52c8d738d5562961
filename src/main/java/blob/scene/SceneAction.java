/*
 * Presents the scene preset library on top of ScopeLibrary and replaces two of its actions. Action
 * 100, "Scope", is offered only for non-default presets; it reads the scene and opens ScopeEditor
 * to save a changed scope. Action 0 on a non-default preset reads the scene, copies its state into
 * the provider's shared snapshot, and asks for confirmation in LoadSceneDialog before loading.
 * SceneProvider handles storage: readScene posts an asynchronous read whose callback receives the
 * state and JSON document, saveScene merges an edited state into that document, and loadScene
 * queues the load with a loader bound to the shared snapshot.
 */
package blob.scene;

import blob.common.Named;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.format.ParseException;
import blob.store.StoredItem;
import blob.theme4.LibraryView;
import blob.theme4.ScopeLibrary;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.popup.MessageDialog;
import blob.sync5.Preset;
import blob.sync5.ValidatingPreset;
import blob.sync5.PresetStore;
import blob.sync5.SyncController;
import blob.sync5.PresetLoader;
import blob.sync5.StatusMessage;
import blob.scene4.SceneSnapshot;
import blob.scene4.SceneManager;
import blob.scene4.SceneState;
import blob.ej.ChannelItem;
import blob.exception.NotFoundException;
import blob.grid.Column;
import blob.screen2.ScreenManager;
import blob.mixservice.MixService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SceneAction extends ScopeLibrary {
    private final SceneProvider sceneProvider;

    public SceneAction(final ScreenManager parent, final MixerBase<?> mixer, final SceneProvider provider) {
        super(parent, mixer, provider);
        this.sceneProvider = provider;
    }

    @Override
    public final void addExtraItems(final Holder item, final MenuItem menu) {
        // Default presets get no Scope entry; the holder's value must be a Preset.
        if (!((Preset) item.get()).isDefault()) {
            menu.addItem(100, "Scope", "filter", 0);
        }
    }

    /**
     * Sends action 100 to scope editing and action 0 to the scene load, except for default
     * presets. Every other action goes to the base class.
     */
    private void handleAction(final int action, final Preset item) {
        if (action == 100) {
            try {
                // Keep the handlers below reachable for the compiler
                if (false) {
                    throw (IOException) null;
                }
                if (false) {
                    throw (ParseException) null;
                }
                // The read is posted, so the editor opens only when accept is called. Of the
                // progress events, only onPercent is forwarded to this library.
                this.sceneProvider.readScene(item, new SceneManager.SceneCallback() {
                    @Override
                    public final void accept(final SceneState scopeData, final JsonObject document) {
                        // The editor writes its changes into scopeData before this handler runs,
                        // so saveScene stores the edited state. Failures are shown in a dialog
                        // instead of being thrown.
                        new ScopeEditor(SceneAction.this.screenMgr, scopeData, "Save", clicked -> {
                            try {
                                if (false) {
                                    throw (ParseException) null;
                                }
                                SceneAction.this.sceneProvider.saveScene(scopeData, document, item);
                            } catch (ParseException | IOException e2) {
                                MessageDialog.create(SceneAction.this.screenMgr, "Save failed", e2.getMessage()).show();
                            }
                        }).show();
                    }

                    @Override
                    public final void onRefresh() {
                    }

                    @Override
                    public final void onPresetLoaded(final StatusMessage message) {
                    }

                    @Override
                    public final void onPresetRemoved(final StatusMessage message) {
                    }

                    @Override
                    public final void onPercent(final int progress) {
                        SceneAction.this.onPercent(progress);
                    }
                });
            } catch (IOException | ParseException e1) {
                MessageDialog.create(this.screenMgr, "Can't read scene", e1.getMessage()).show();
            }
        } else if (action == 0) {
            // Default presets are loaded by the base class without a confirmation dialog.
            if (item.isDefault()) {
                super.handleAction(action, item);
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    if (false) {
                        throw (ParseException) null;
                    }
                    this.sceneProvider.readScene(item, new SceneManager.SceneCallback() {
                        @Override
                        public final void accept(final SceneState scopeData, final JsonObject document) {
                            // The state that was read is first applied to the shared snapshot, so
                            // the remap page in the dialog starts from these mappings.
                            scopeData.applyTo(SceneAction.this.sceneProvider.scene, SceneAction.this.source);
                            // On "Yes" the load listener is notified if one is set, then the scene
                            // is loaded with the document read earlier and this library as the
                            // callback.
                            new LoadSceneDialog(SceneAction.this.screenMgr, item, scopeData, SceneAction.this.sceneProvider.scene, SceneAction.this.source, clicked -> {
                                if (SceneAction.this.loadListener != null) {
                                    SceneAction.this.loadListener.startLoading(item);
                                }
                                SceneAction.this.sceneProvider.loadScene(item, document, SceneAction.this);
                            }).show();
                        }

                        @Override
                        public final void onRefresh() {
                        }

                        @Override
                        public final void onPresetLoaded(final StatusMessage message) {
                        }

                        @Override
                        public final void onPresetRemoved(final StatusMessage message) {
                        }

                        @Override
                        public final void onPercent(final int progress) {
                        }
                    });
                } catch (IOException | ParseException e2) {
                    MessageDialog.create(this.screenMgr, "Can't read scene", e2.getMessage()).show();
                }
            }
        } else {
            super.handleAction(action, item);
        }
    }

    /**
     * Every item is visible, there are no default entries, and matches accepts any value, so this
     * library applies no filtering.
     */
    @Override
    public final boolean isVisible(final Holder item) {
        return true;
    }

    @Override
    public final List<ChannelItem> getDefaultEntries() {
        return new ArrayList<>();
    }

    @Override
    public final boolean matches(final Object value) {
        Holder option = (Holder) value;
        return true;
    }

    /**
     * Both entry points cast to Preset and share the private dispatch; an item that is not a
     * Preset fails with ClassCastException.
     */
    @Override
    public final void handleAction(final int action, final StoredItem item) {
        this.handleAction(action, (Preset) item);
    }

    @Override
    public final void onItemAction(final int action, final Named item) {
        this.handleAction(action, (Preset) item);
    }

    public static final class SceneProvider extends ScopeLibrary.ScopeOps {
        /**
         * The one snapshot that createLoader hands to each loader and that LoadSceneDialog edits
         * before a load.
         */
        public SceneSnapshot scene = new SceneSnapshot();

        public SceneProvider(final MixService workspace, final MixerBase<?> mixer) throws IOException {
            super(workspace, mixer);
        }

        @Override
        public final PresetLoader createLoader() {
            // The loader is bound to the shared snapshot, so remapping done in the dialog is in
            // place when the load runs.
            return new SceneManager.SceneLoader(this.source, this.scene);
        }

        @Override
        public final String getTypeKey() {
            return "scene";
        }

        @Override
        public final List<Column> getColumns() {
            final List<Column> segs = new ArrayList<>();
            segs.add(new Column("Mixer", true, 0.4f));
            return segs;
        }

        @Override
        public final String[] getPresetDetails(final Preset item) {
            // Returns one detail per preset to match the single "Mixer" column, which takes 0.4 of
            // the width.
            return new String[]{item.modelName};
        }

        /**
         * A fresh manager for the mixer with its defaults filled in.
         */
        private SceneManager createDefaultScene() {
            final SceneManager scenes = new SceneManager(this.source);
            scenes.initDefaults();
            return scenes;
        }

        /**
         * Starts from the default scene, reads the preset's stored config into a second manager,
         * and restores its captured state onto the defaults. An IOException becomes ParseException
         * "Could not read old scope"; a NotFoundException keeps the defaults. Any throwable is
         * rethrown unchecked, because this method declares no checked exceptions.
         */
        @Override
        public final ValidatingPreset getRootFor(final Preset item) {
            try {
                final SceneManager scenes = this.createDefaultScene();
                try {
                    if (false) {
                        throw (NotFoundException) null;
                    }
                    final SceneManager dataStore = new SceneManager(this.source);
                    dataStore.read(PresetStore.readConfig(item));
                    scenes.restoreState(dataStore.captureState());
                } catch (IOException e) {
                    throw new ParseException("Could not read old scope");
                } catch (NotFoundException ignored) {
                }
                return scenes;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        public final void saveScene(final SceneState scope, final JsonObject document, final Preset item) throws IOException {
            final SceneManager scenes = new SceneManager(this.source);
            try {
                if (false) {
                    throw (NotFoundException) null;
                }
                // If the document lacks a part, the NotFoundException is ignored and the state is
                // restored onto whatever was read.
                scenes.read(document);
            } catch (NotFoundException ignored) {
            }
            // Restoring after reading makes the edited scope override the one stored in the
            // document before the item is replaced.
            scenes.restoreState(scope);
            this.pasteItem(item, scenes);
        }

        @Override
        public final String getTypeName() {
            return "MS Scene";
        }

        public final void readScene(final Preset file, final SceneManager.SceneCallback callback) {
            // The same callback is given both to the SceneSaver and to the task itself.
            this.source.session.getHardware().post(new SyncController.LoadTask(this.store, new SceneManager.SceneSaver(this.source, callback), file, callback));
        }

        public final void openItem(final Preset item, final LibraryView view) {
        }

        public final void loadScene(final Preset item, final JsonObject document, final SceneAction callback) {
            // The new loader is kept in activeDialog before the load is queued with the document
            // and the callback.
            this.activeDialog = this.createLoader();
            this.source.session.getHardware().enqueueLoadWithListener(this.store, this.activeDialog, item, document, callback);
        }

        @Override
        public final ValidatingPreset createPreset() {
            return this.createDefaultScene();
        }

        @Override
        public final void openItem(final StoredItem item, final LibraryView view) {
            Preset preset = (Preset) item;
        }

        // Rethrows a checked exception without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
