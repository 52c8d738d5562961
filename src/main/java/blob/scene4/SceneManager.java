/*
 * A scene preset that keeps a mixer's console settings, per-channel settings with scopes, and
 * effect racks in one settings document, and restores them. initDefaults builds that document from
 * the live device. run binds it to SceneData and builds console and channel sections, plus effects
 * when bit 1 of the snapshot scope is set, under one root SceneGroup. It then loads them, sizes
 * the progress tracker from their weight and commits. captureState and restoreState read and write
 * per-channel scopes and names without touching the device, and SceneLoader and SceneSaver plug
 * the manager into PresetLoader.
 */
package blob.scene4;

import blob.devson.annotation.FieldInfo;
import blob.channel14.ChannelRegistry;
import blob.console7.MixerTabs;
import blob.mixer37.MixerBase;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.fx5.FxEditor;
import blob.migration.MigrationChain;
import blob.mixer13.ParamKeys;
import blob.mixer14.ChannelList;
import blob.progress.ProgressTracker;
import blob.member.Member;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;
import blob.sync5.PresetListener;
import blob.sync5.PresetLoader;
import blob.sync5.ScopedPreset;
import blob.sync5.SyncController;
import blob.track.Track;
import blob.util.BitUtils;

import java.util.ArrayList;
import java.util.List;

public final class SceneManager extends ScopedPreset {
    /**
     * Root group built by the latest run.
     */
    private SceneGroup rootSection;

    public SceneManager(MixerBase<?> renderer) {
        super(renderer, null);
    }

    @Override
    public final List<blob.channel14.ChannelEntry> getScopedEntries() {
        // Copying into a new ArrayList means callers always receive a fresh, modifiable list.
        List<blob.channel14.ChannelEntry> out = MixerTabs.createTabs();
        return new ArrayList<blob.channel14.ChannelEntry>(out);
    }

    @Override
    public final String getName() {
        return "scene";
    }

    @Override
    public final MigrationChain createValidator() {
        return new MigrationChain();
    }

    /**
     * Takes a stored scene document (as PresetStore.readConfig gives it) as this scene's
     * settings, without the migration check that setSettings runs.
     */
    public final void read(JsonObject document) {
        settings = document;
    }

    public final SceneState captureState() {
        SceneState state = new SceneState();
        SceneData sceneData = new SceneData();
        Binder.bind(sceneData, settings, false);

        // A missing "conScope" key marks a document without stored scopes; the state and every
        // entry then report scope -1.
        boolean hasConScope = settings.get("conScope") != null;
        state.scope = hasConScope ? sceneData.scope : -1;

        // Name and position are read from each channel's stored data
        for (ChannelEntry ce : sceneData.channels) {
            SceneState.StateEntry se = new SceneState.StateEntry();
            se.scope = hasConScope ? ce.scope : -1;
            // Starting with an empty name keeps name non-null for channels without name data;
            // their position stays at the int default 0.
            se.name = "";
            se.ref = ce.ref;
            state.entries.add(se);

            JsonObject nameObj = ce.data.getObject("name");
            if (nameObj == null) {
                continue;
            }
            JsonObject generic = nameObj.getObject("generic");
            if (generic == null) {
                continue;
            }
            // The generic name wins, with the fixed name as fallback when it is empty; position
            // comes from the color parameter, or -1 if absent.
            se.name = generic.getString(ParamKeys.ChannelParams.name.name, "");
            if (se.name.isEmpty()) {
                se.name = nameObj.getString("fixed", "");
            }
            se.position = generic.getInt(ParamKeys.ChannelParams.color.name, -1);
        }
        return state;
    }

    public final void restoreState(SceneState state) {
        SceneData sceneData = new SceneData();
        Binder.bind(sceneData, settings, false);

        // Channel scopes are matched by ref: state entries with no matching channel are ignored,
        // and channels missing from the state keep their stored scope.
        sceneData.scope = state.scope;
        for (SceneState.StateEntry se : state.entries) {
            for (ChannelEntry ce : sceneData.channels) {
                if (se.ref.equals(ce.ref)) {
                    ce.scope = se.scope;
                }
            }
        }
        // Settings are replaced by a document rebuilt from the edited SceneData.
        settings = DevsonMapper.toDevsonObject(sceneData, false);
    }

    public final void run(SceneSnapshot snapshot, SyncController.ApplyTask task) throws SettingsException, PresetException {
        SceneData sceneData = new SceneData();
        Binder.bind(sceneData, settings, false);
        // Build the section list
        List<SceneStep> list = new ArrayList<>();
        list.add(new ConsoleSection(sceneData, device));
        list.add(new ChannelSection(sceneData, device));
        if (BitUtils.isBitSet(snapshot.scope, 1)) {
            list.add(new FxSection(sceneData, device));
        }
        // Run them with a progress tracker
        ProgressTracker t = new ProgressTracker(task);
        rootSection = new SceneGroup(sceneData, device, list);
        // A load failure is held back until after commit, so sections that did load are still
        // applied and the SettingsException is thrown last; a PresetException from commit would
        // surface instead.
        SettingsException ex = null;
        try {
            rootSection.load(snapshot);
        } catch (SettingsException e) {
            ex = e;
        }
        // The total must be set before commit, because every leaf item advances the tracker
        // exactly once.
        t.total = rootSection.weight();
        rootSection.commit(t);
        if (ex != null) {
            throw ex;
        }
    }

    @Override
    public final void saveScope(Track model, int scope) throws DevsonException {
        // Scenes do not save into a single track; this always throws.
        throw new DevsonException();
    }

    public final void initDefaults() {
        SceneData sceneData = new SceneData();
        // The console is stored with scope -2 and every channel with -1, the same values
        // SceneSnapshot.create uses.
        sceneData.scope = -2;
        ChannelList<?> mapper = device.model.channelList;
        for (Track model : device.channels) {
            ChannelEntry entry = new ChannelEntry();
            entry.scope = -1;
            ChannelRegistry ch = new ChannelRegistry(device);
            ch.saveScope(model, entry.scope);
            // The ref is built from the route index through the channel list, the same way
            // SceneSnapshot.create builds its refs, so find can match them later.
            entry.ref = Member.of(mapper, model.route.index);
            entry.data = ch.getSettings();
            sceneData.channels.add(entry);
        }
        MixerTabs tabs = new MixerTabs(device);
        tabs.saveScope(null, sceneData.scope);
        sceneData.console = tabs.getSettings();
        if (device.effects != null) {
            FxEditor send = new FxEditor(device);
            // Each bank is paired with the module at the same index, so modules needs at least as
            // many elements as banks.
            for (int i = 0; i < device.effects.banks.length; ++i) {
                send.storeFx(device.effects.banks[i], device.effects.modules.get(i));
                sceneData.fxRacks.add(send.getSettings());
            }
        }
        settings = DevsonMapper.toDevsonObject(sceneData, false);
    }

    /**
     * Shape of the stored scene document; the FieldInfo labels are its keys, and captureState
     * checks "conScope" by that name.
     */
    public static final class SceneData {
        @FieldInfo(label = "conScope")
        public int scope;

        @FieldInfo(label = "ch")
        public List<ChannelEntry> channels = new ArrayList<>();

        @FieldInfo(label = "fx")
        public List<JsonObject> fxRacks = new ArrayList<>();

        @FieldInfo(label = "console")
        public JsonObject console;
    }

    public static final class ChannelEntry {
        @FieldInfo(label = "scope")
        public int scope;

        @FieldInfo(label = "ref")
        public Member ref;

        @FieldInfo(label = "data")
        public JsonObject data;
    }

    public interface SceneCallback extends PresetListener {
        /**
         * Receives the state captured from a stored document together with that document.
         */
        void accept(SceneState data, JsonObject original);
    }

    public static final class SceneLoader implements PresetLoader {
        private final SceneManager manager;
        private final SceneSnapshot snapshot;

        public SceneLoader(MixerBase<?> render, SceneSnapshot snapshot) {
            this.snapshot = snapshot;
            manager = new SceneManager(render);
        }

        @Override
        public final void loadInto(JsonObject o, SyncController.ApplyTask t) throws SettingsException, PresetException {
            manager.setSettings(o);
            // Applies the document to the device using the snapshot given at construction.
            manager.run(snapshot, t);
        }
    }

    public static final class SceneSaver implements PresetLoader {
        private final SceneCallback callback;
        private final SceneManager manager;

        public SceneSaver(MixerBase<?> render, SceneCallback callback) {
            manager = new SceneManager(render);
            this.callback = callback;
        }

        @Override
        public final void loadInto(JsonObject o, SyncController.ApplyTask t) {
            try {
                // A failing setSettings is ignored, so captureState works on whatever settings the
                // manager then holds.
                manager.setSettings(o);
            } catch (SettingsException ignored) {
            }
            SceneState cleaned = manager.captureState();
            callback.accept(cleaned, o);
        }
    }
}
