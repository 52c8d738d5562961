/*
 * Saves, loads, lists, renames, clones, exports and deletes settings snapshots, each kept in a
 * "settings-<slug>" folder under the storage directory with a meta_info JSON file. Registered
 * bundles are keyed by their count(). createSettings has each chosen bundle export its first file
 * name and then writes the meta. readSettingsInfo parses the meta back and records which bundle
 * ids have files present. loadBundles imports bundles in ascending id order and gathers per-bundle
 * IOExceptions into one AggregateException. Ids in excluded are removed from every create, load
 * and scope-delete list, and many checked failures leave through sneakyThrow as unchecked throws.
 */
package blob.bundles;

import blob.config5.GlobalSettings;
import blob.device10.PartBase;
import blob.controllers.MidiManager;
import blob.settings3.AggregateException;
import blob.settings3.Callback;
import blob.settings3.LoadException;
import blob.settings3.Revision;
import blob.files.FileUtils;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.log.LogDispatcher;
import blob.mixservice.MixService;
import blob.settings.AppSettings;
import blob.storage.StorageDir;
import blob.storage.StorageManager;
import blob.storage.ZipArchive;
import blob.settings4.UserSettingsPage;
import blob.util.StringUtils;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingsManager {
    /**
     * Static, so a single callback is shared by every manager; cloneSettings calls it after a
     * successful import.
     */
    private static Callback listener;
    /**
     * Ids dropped from the id lists of createSettings, loadBundles and deleteScope;
     * readSettingsInfo does not filter them.
     */
    public final List<Integer> excluded = new ArrayList();
    private final StorageDir storage;
    /**
     * Keyed by Bundle.count(), so registering a second bundle with the same count replaces the
     * first.
     */
    private final Map<Integer, Bundle> bundles = new HashMap();
    /**
     * Called with the freshly built meta object before it is written, so any entries it adds are
     * saved too.
     */
    public MetaListener metaListener;
    private final GlobalSettings defaults;
    private final AppSettings context;

    public SettingsManager(StorageDir storage, GlobalSettings defaults, AppSettings context) {
        this.storage = storage;
        this.defaults = defaults;
        this.context = context;
    }

    /**
     * Shares the parent's registered Bundle objects, but starts with fresh defaults and context;
     * excluded and metaListener are not carried over.
     */
    public SettingsManager(StorageDir storage, SettingsManager parent) {
        this(storage, new GlobalSettings(), new AppSettings(null));
        this.bundles.putAll(parent.bundles);
    }

    public void setListener(UserSettingsPage listener) {
        synchronized(this) {
            SettingsManager.listener = listener;
        }
    }

    /**
     * The 40-character limit matches the truncation that renameSettings and importFolder apply to
     * names.
     */
    public static Validator[] defaultFilters() {
        return new Validator[]{new MaxLengthValidator(40)};
    }

    public void register(Bundle bundle) {
        this.bundles.put(bundle.count(), bundle);
    }

    /**
     * Removes whatever entry is stored under the given object's count().
     */
    public void unregister(MidiManager bundle) {
        this.bundles.remove(bundle.count());
    }

    /**
     * Throws IOException when the folder is missing, is not a directory, or cannot be fully
     * deleted.
     */
    public static void deleteSettings(SettingsInfo settings) throws IOException {
        deleteFolder(settings.folder.dir);
    }

    /**
     * Rewrites the meta under the new name first and then moves the folder to a free slug-based
     * folder. If the rename fails, the old folder already holds the new name in its meta. Renaming
     * to the current name fails in checkNameFree, because the entry finds itself.
     */
    public void renameSettings(SettingsInfo settings, String newName) throws LoadException, IOException {
        // Read before importFolder rewrites the stored name, so a renamed default can still be
        // recognised.
        boolean wasDefault = settings.name.equals(this.context.defaultName.getValue());
        String name = StringUtils.truncate(newName, 40);
        this.importFolder(settings.folder, name, false);
        File newFolder = this.uniqueFolder(name);
        if (!settings.folder.dir.renameTo(newFolder)) {
            throw new IOException("Could not rename settings folder");
        } else {
            // Keeps the startup default pointing at the renamed settings.
            if (wasDefault) {
                this.context.defaultName.setValue(name, this);
            }

        }
    }

    /**
     * With overwrite false, a name already used by any listed settings raises LoadException. The
     * meta is rebuilt by writeMeta, so it gets a new timestamp and keeps only the standard keys
     * plus whatever metaListener adds.
     */
    public void importFolder(StorageDir source, String name, boolean overwrite) throws LoadException, IOException {
        String newName = StringUtils.truncate(name, 40);
        if (!overwrite) {
            this.checkNameFree(newName);
        }

        SettingsInfo settings = readSettingsInfo(source);
        settings.name = newName;
        this.writeMeta(settings);
    }

    /**
     * The archive holds the settings folder plus each existing extra file, stored under its
     * relative path.
     */
    public static void exportArchive(SettingsInfo settings, File output, StorageManager storage) throws IOException {
        ZipArchive result = new ZipArchive();
        result.addDirectory(settings.folder.dir);

        StorageDir root = storage.readyRoot();
        // The trailing separator stops a sibling such as "/data/store2" from passing a prefix test
        // against "/data/store"; for example, ext "../x" resolves to "/data/x" and is skipped.
        String rootPath = root.dir.getCanonicalPath() + File.separator;

        // Only extra files that resolve inside the storage root are exported.
        for (String ext : settings.extFiles) {
            File extFile = root.childFile(ext);
            if (extFile.getCanonicalPath().startsWith(rootPath) && extFile.exists()) {
                result.addFileAs(extFile, ext);
            }
        }

        result.writeToFile(output);
    }

    /**
     * Moves the files of a settings folder into a new folder in this storage. On a name clash it
     * either rethrows the LoadException or, when overwrite is set, first deletes the clashing
     * folder. The returned info points at the new folder, but its scopes were computed from the
     * source.
     */
    public SettingsInfo cloneSettings(StorageDir source, boolean overwrite, StorageManager storage) throws LoadException, IOException {
        SettingsInfo existing = readSettingsInfo(source);

        try {
            this.checkNameFree(existing.name);
        } catch (LoadException e) {
            if (!overwrite) {
                throw e;
            }

            // e.source is the SettingsInfo that checkNameFree found with the same name.
            if (!FileUtils.deleteDirectory(e.source.folder.dir)) {
                throw new IOException("Could not delete old settings");
            }
        }

        // Chosen after any deletion, so a slug freed by overwrite can be reused; for example,
        // replacing "Live" gives settings-live again rather than a suffixed folder.
        File targetFolder = this.uniqueFolder(existing.name);
        if (!targetFolder.mkdir()) {
            throw new IOException("Could not create new settings folder");
        } else {
            // Moves rather than copies, so the source folder's files end up in the new folder.
            FileUtils.moveFiles(source.dir, targetFolder, false, null);
            existing.folder = new StorageDir(targetFolder);
            StorageDir root = storage.readyRoot();
            String rootPath = root.dir.getCanonicalPath() + File.separator;

            // Only extra files that resolve inside the storage root are imported.
            for (String extension : existing.extFiles) {
                File target = root.childFile(extension);
                // Extra files that resolve outside the root are skipped silently and stay inside
                // the new settings folder.
                if (target.getCanonicalPath().startsWith(rootPath)) {
                    // An existing file at the destination is replaced, since File.renameTo can
                    // fail when the target exists.
                    if (target.exists()) {
                        target.delete();
                    }

                    if (!target.getParentFile().exists()) {
                        target.getParentFile().mkdirs();
                    }

                    File source2 = existing.folder.childFile(extension);
                    // A missing extra file is skipped. A failed move stops the import, and files
                    // moved before it stay where they now are.
                    if (source2.exists() && !source2.renameTo(target)) {
                        throw new IOException("Could not import ext file: " + extension);
                    }
                }
            }

            // Notified only after every file has been placed.
            synchronized(this) {
                if (listener != null) {
                    listener.call();
                }
            }

            return existing;
        }
    }

    /**
     * Gathers the number of each bundle revision whose dirty flag is false.
     */
    public Set<Integer> getVisibleIds() {
        Set<Integer> result = new HashSet();

        for (Revision info : this.getStatuses()) {
            if (!info.dirty) {
                result.add(info.number);
            }
        }

        return result;
    }

    public void resetAll() {
        for (Integer id : this.bundles.keySet()) {
            this.resetBundle(id);
        }
    }

    public List<Revision> getStatuses() {
        List<Revision> result = new ArrayList(this.bundles.size());

        for (Bundle bundle : this.bundles.values()) {
            result.add(bundle.getInfo());
        }

        return result;
    }

    /**
     * An unregistered id gives a null bundle, so reset throws NullPointerException.
     */
    public void resetBundle(int id) {
        this.bundles.get(id).reset();
    }

    /**
     * With dirtyDefault set, no name check or suffixing happens, so this writes into the default
     * folder and replaces its meta.
     */
    public void createDefault(PartBase part) throws LoadException {
        createSettings("default", null, part, true, false);
    }

    /**
     * A null ids list means every registered bundle. A given list is modified by the removal of
     * excluded ids. When dirtyDefault is false, the name must be free and the folder gets a unique
     * suffix. An unregistered id throws NullPointerException.
     */
    public SettingsInfo createSettings(String name, List<Integer> ids, PartBase part, boolean dirtyDefault, boolean autoLoad) throws LoadException {
        if (!dirtyDefault) {
            this.checkNameFree(name);
        }

        String safeName = name;
        // Used directly only when dirtyDefault is set; getOrCreateFolder then reuses any existing
        // folder of that slug.
        String folderName = toFolderName(safeName);
        if (!dirtyDefault) {
            try {
                folderName = this.uniqueFolder(safeName).getName();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        StorageDir curFolder = this.getStorage().getOrCreateFolder(folderName);
        if (ids == null) {
            ids = new ArrayList();
            ids.addAll(this.bundles.keySet());
        }

        ids.removeAll(this.excluded);
        List<String> allExt = new ArrayList();

        for (Integer id : ids) {
            Bundle b = this.bundles.get(id);
            String fileName = b.getFileNames()[0];
            // A disabled bundle still gets a zero-byte file under its first name, so
            // readSettingsInfo lists its id in the scopes.
            if (b.isEnabled()) {
                curFolder.saveFile(fileName, b::exportTo);
                allExt.addAll(b.getExtraFiles());
            } else {
                curFolder.saveFile(fileName, (f) -> {
                    FileUtils.writeFileBytes(f, new byte[0]);
                });
            }
        }

        int consoleId = part.mixer.getId();
        int consoleModelId = part.index;
        SettingsInfo info = new SettingsInfo();
        // The meta stores the name as given, untruncated, while the folder name is its slug.
        info.name = name;
        info.consoleModelId = consoleModelId;
        info.consoleModel = part.getName();
        info.consoleId = consoleId;
        info.folder = curFolder;
        info.extFiles = allExt;
        this.writeMeta(info);
        // Makes these settings the ones loadAtStartup picks next time.
        if (autoLoad) {
            this.context.defaultName.setValue(info.name, this);
        }

        return info;
    }

    /**
     * Imports only the ids in scope, in ascending order. A missing folder, an empty scope after
     * exclusion, or an unknown id throws IOException. Per-bundle failures arrive together as
     * AggregateException after all other bundles were tried. The default name changes only when
     * loading succeeded.
     */
    public void reloadScoped(SettingsInfo source, List<Integer> scope, boolean saveAsDefault) throws IOException, AggregateException {
        this.loadBundles(source.folder.dir, scope, null);
        if (saveAsDefault) {
            this.context.defaultName.setValue(source.name, this);
        }

    }

    /**
     * Tries the reconnect settings first. If they did not load and autosave is off, it tries the
     * stored default name. If that folder is missing, it falls back to "default". If "default"
     * itself is missing, the FileNotFoundException propagates.
     */
    public void loadAtStartup(MixService.SessionIdleListener listener) {
        try {
            if (!this.tryReconnect(listener)) {
                String defName;
                // An empty or null default name skips straight to "default" instead of looking up
                // "settings-" plus an empty slug.
                if (!this.defaults.userAppSettings.isAutosaveActive() && !StringUtils.isNullOrEmpty(defName = this.context.defaultName.getValue())) {
                    try {
                        this.loadFrom(defName, listener);
                        return;
                    } catch (FileNotFoundException e) {
                        this.context.defaultName.setValue("default", this);
                    }
                }
                this.loadFrom("default", listener);
                this.context.defaultName.setValue("default", this);
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows the same Throwable unchanged, so checked exceptions escape
            // without being declared.
            throw sneakyThrow(t);
        }
    }

    // Loads the reconnect settings once; they are removed afterwards unless they did not exist.
    private boolean tryReconnect(MixService.SessionIdleListener listener) {
        // Stays false when the folder does not exist, so nothing is deleted then. An unexpected
        // runtime exception also leaves it false, so the reconnect folder is kept.
        boolean hasReconnect = false;

        boolean loaded;
        try {
            try {
                this.loadFrom(StorageDir.reconnectSuffix, listener);
                hasReconnect = true;
                loaded = true;
                return loaded;
            } catch (FileNotFoundException e) {
                loaded = false;
                return loaded;
            } catch (IOException | AggregateException e) {
                hasReconnect = true;
                LogDispatcher.error("SettingsBundles", "Could not load reconnect settings: " + e.getMessage());
                loaded = false;
                return loaded;
            }
        } finally {
            if (hasReconnect) {
                try {
                    this.deleteByName(StorageDir.reconnectSuffix);
                } catch (IOException e) {
                    LogDispatcher.error("SettingsBundles", "Could not delete reconnect settings: " + e.getMessage());
                }
            }

        }
    }

    private void loadFrom(String name, MixService.SessionIdleListener listener) throws IOException, AggregateException {
        // The name is turned into a folder the same way as in toFolderName, and all registered ids
        // are loaded.
        this.loadBundles(folderFor(this.getStorage(), name), null, listener);
    }

    private void loadBundles(File folder, List<Integer> scope, BundleListener listener) {
        if (!folder.exists() || !folder.isDirectory()) {
            throw sneakyThrow(new FileNotFoundException("Settings not found"));
        } else {
            AggregateException errors = new AggregateException();
            List<Integer> tasks;
            if (scope == null) {
                tasks = new ArrayList();
                tasks.addAll(this.bundles.keySet());
            } else {
                tasks = new ArrayList(scope);
            }

            // Copies the ids first, so neither the caller's scope nor the map's key set is changed
            // by this removal.
            tasks.removeAll(this.excluded);
            if (tasks.isEmpty()) {
                throw sneakyThrow(new IOException("Scope is empty"));
            } else {
                // Ascending order makes, for example, bundle 3 import before bundle 10 on every
                // load.
                Collections.sort(tasks);

                for (Integer id : tasks) {
                    Bundle bundle = this.bundles.get(id);
                    // Aborts midway: for scope [2, 7] with 7 unregistered, bundle 2 is already
                    // imported and its collected errors are discarded.
                    if (bundle == null) {
                        throw sneakyThrow(new IOException("Scope " + id + " not found"));
                    }

                    try {
                        // Only IOExceptions are collected; any other exception from importFrom
                        // ends the load at once, after the listener has been told.
                        importBundle(bundle, folder);
                    } catch (IOException e) {
                        errors.causes.add(new AggregateException.Failure(bundle, e));
                    } finally {
                        // Runs whether the import succeeded or failed, so listeners see every
                        // bundle that was attempted.
                        if (listener != null) {
                            listener.onBundleChanged(bundle);
                        }

                    }
                }

                if (!errors.causes.isEmpty()) {
                    throw sneakyThrow(errors);
                }
            }
        }
    }

    /**
     * A null ids list deletes the whole folder. Otherwise each listed bundle's files are removed,
     * ignoring files that are missing and the results of the deletes. The caller's list loses its
     * excluded ids, and an unregistered id throws NullPointerException.
     */
    public void deleteScope(SettingsInfo info, List<Integer> ids) throws IOException {
        File folder = info.folder.dir;
        if (ids == null) {
            deleteFolder(folder);
        } else if (folder.exists() && folder.isDirectory()) {
            ids.removeAll(this.excluded);

            for (Integer scope : ids) {
                Bundle bundle = this.bundles.get(scope);
                String[] fileNames = bundle.getFileNames();
                int fileNameCount = fileNames.length;

                for (int i = 0; i < fileNameCount; i++) {
                    String name = fileNames[i];
                    File target = new File(folder, name);
                    if (target.exists()) {
                        target.delete();
                    }
                }
            }

        } else {
            throw new IOException("Settings not found");
        }
    }

    private void deleteByName(String name) throws IOException {
        deleteFolder(folderFor(this.getStorage(), name));
    }

    private static void deleteFolder(File folder) throws IOException {
        if (folder.exists() && folder.isDirectory()) {
            if (!FileUtils.deleteDirectory(folder)) {
                throw new IOException("Could not delete folder");
            }
        } else {
            throw new IOException("Settings not found");
        }
    }

    /**
     * A null storage gives an empty list here, unlike getStorage. Every call rereads all meta
     * files, and folders whose meta is missing or unreadable are left out.
     */
    public List<SettingsInfo> listSettings() {
        List<SettingsInfo> result = new ArrayList();
        if (this.storage == null) {
            return result;
        } else {
            for (File folder : this.storage.listSubfolders()) {
                if (folder.getName().startsWith("settings-")) {
                    try {
                        StorageDir storageDir = new StorageDir(folder);
                        SettingsInfo settings = readSettingsInfo(storageDir);
                        result.add(settings);
                    } catch (IOException e) {
                        // unreadable settings folders are skipped
                    }
                }
            }

            return result;
        }
    }

    /**
     * A missing meta_info throws FileNotFoundException, which listSettings skips as an
     * IOException. Absent keys default to name "Unknown", timestamp 0, a null model, ids of -1 and
     * no extra files.
     */
    public SettingsInfo readSettingsInfo(StorageDir folder) throws IOException {
        JsonParser parser = new JsonParser();
        File metaFile = folder.fileFor("meta_info");
        if (!metaFile.exists()) {
            throw new FileNotFoundException(metaFile.getName() + " doesn't exist in " + folder.dir.getAbsolutePath());
        } else {
            SettingsInfo info = new SettingsInfo();

            try {
                JsonObject meta = parser.parseFile(metaFile);
                info.folder = folder;
                info.name = meta.getString("name", "Unknown");
                info.timestamp = Long.parseLong(meta.getString("timestamp", "0"));
                info.consoleModel = meta.getString("consoleModel", (String)null);
                info.consoleModelId = meta.getInt("consoleModelId", -1);
                info.consoleId = meta.getInt("consoleId", -1);
                info.extFiles.addAll(Arrays.asList(meta.getStringArray("extF", new String[0])));
                info.meta = meta;
            } catch (IOException | ClassCastException e) {
                throw new IOException("Error while reading metadata: " + e.getMessage());
            }

            // An id counts as present when any one of its file names exists; the break adds it
            // only once.
            for (Map.Entry<Integer, Bundle> entry : this.bundles.entrySet()) {
                String[] fileNames = entry.getValue().getFileNames();
                int fileNameCount = fileNames.length;

                for (int i = 0; i < fileNameCount; i++) {
                    String name = fileNames[i];
                    if (folder.childFile(name).exists()) {
                        info.scopes.add(entry.getKey());
                        break;
                    }
                }
            }

            return info;
        }
    }

    /**
     * Builds a new object each time, so keys from an earlier meta survive only if metaListener
     * adds them back.
     */
    private void writeMeta(SettingsInfo info) {
        JsonObject object = new JsonObject();
        object.putString("name", info.name);
        object.putString("consoleModel", info.consoleModel);
        object.putInt("consoleModelId", info.consoleModelId);
        object.putInt("consoleId", info.consoleId);
        // Seconds, stored as a string; for example, 12345 ms becomes "12".
        object.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        object.putStringArray("extF", info.extFiles.toArray(new String[0]));
        if (this.metaListener != null) {
            this.metaListener.onMetaWritten(object);
        }

        info.folder.saveFile("meta_info", (file) -> {
            (new JsonParser()).save(object, file);
        });
    }

    /**
     * Compares stored names exactly and case-sensitively. The LoadException carries the clashing
     * entry so that cloneSettings can delete its folder.
     */
    private void checkNameFree(String name) throws LoadException {
        SettingsInfo existing = this.findByName(name);
        if (existing != null) {
            throw new LoadException("Setting with the name '" + existing.name + "' does already exist", existing);
        }
    }

    private SettingsInfo findByName(String name) {
        for (SettingsInfo entry : this.listSettings()) {
            if (entry.name.equals(name)) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Finds a free folder without creating it. If "Live" already maps to an existing folder, it
     * tries "Live_0", "Live_1" and so on, each slugified after the suffix is added, up to
     * "Live_999", then throws.
     */
    private File uniqueFolder(String name) throws IOException {
        StorageDir storage = this.getStorage();
        File target = storage.childFile(toFolderName(name));
        if (!target.exists()) {
            return target;
        } else {
            for (int index = 0; index < 1000; ++index) {
                File target2 = storage.childFile(toFolderName(name + "_" + index));
                if (!target2.exists()) {
                    return target2;
                }
            }

            throw new IOException("Could not find empty folder");
        }
    }

    /**
     * A missing storage directory fails as an unchecked-thrown IOException.
     */
    private StorageDir getStorage() {
        if (this.storage == null) {
            throw sneakyThrow(new IOException("No storage"));
        } else {
            return this.storage;
        }
    }

    private static File folderFor(StorageDir storage, String name) {
        return storage.childFile(toFolderName(name));
    }

    /**
     * The "settings-" prefix is the one listSettings uses to recognise settings folders.
     */
    private static String toFolderName(String name) {
        return "settings-" + StringUtils.slugify(name);
    }

    /**
     * Names are tried in order and only the first existing file is imported. If none exists, the
     * bundle is left as it was and no error is raised.
     */
    private static void importBundle(Bundle bundle, File folder) throws IOException {
        String[] fileNames = bundle.getFileNames();
        int fileNameCount = fileNames.length;

        for (int i = 0; i < fileNameCount; i++) {
            String name = fileNames[i];
            File source = FileUtils.resolveWithRecovery(folder, name);
            if (source.exists()) {
                bundle.importFrom(source);
                return;
            }
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes as if unchecked; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
