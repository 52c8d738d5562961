/*
 * Keeps presets as .json files in a "presets" directory on top of ItemStore, turning stored items
 * into Preset objects and caching the listing. listPresets fills cachedPresets from listItems only
 * when it is empty, and methods that import, snapshot, rename, move or open presets clear it so
 * the next listing rereads; deletePreset and reloadPreset edit the cache in place. Import and
 * export bundles are marked by a preset_meta_info.json entry.
 */
package blob.sync5;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.files.FileUtils;
import blob.storage.StorageDir;
import blob.storage.ZipArchive;
import blob.store.ItemStore;
import blob.store.MetaKeys;
import blob.store.StoredItem;
import blob.util.ArrayUtils;
import blob.util.StringUtils;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

public final class PresetStore extends ItemStore {
    private final List<Preset> cachedPresets = new ArrayList<Preset>();

    public static PresetStore instance;

    /**
     * The shared instance is replaced only when its rootDir path does not start with the requested
     * one: an instance at /data/x is kept for /data or /data/x but replaced for /other.
     */
    public static PresetStore getInstance(StorageDir rootDir) {
        if (instance == null || !instance.rootDir.dir.getAbsolutePath().startsWith(rootDir.dir.getAbsolutePath()))
            instance = new PresetStore(rootDir);
        return instance;
    }

    private PresetStore(StorageDir rootDir) {
        this(rootDir, "presets");
    }

    private PresetStore(StorageDir rootDir, String dirName) {
        super(rootDir, dirName, new ExcludedKeys());
    }

    @Override
    public final String getExtension() {
        return ".json";
    }

    @Override
    public final StoredItem wrap(File file) {
        return fromFile(file);
    }

    @Override
    public final StoredItem createItem(String name, long lastModified, String key, File file, JsonObject settings, JsonObject ignore)
            throws IOException {
        return buildPreset(name, lastModified, key, file, settings);
    }

    @Override
    public final StoredItem store(JsonObject settings, StoredItem old) throws IOException {
        return reloadPreset(settings, (Preset) old);
    }

    @Override
    public final void deleteStoredItem(StoredItem item) {
        deletePreset((Preset) item);
    }

    @Override
    public final StoredItem getByName(String name) {
        return openPreset(name);
    }

    @Override
    public final StoredItem importFile(File sourceFile, long now) throws IOException {
        return loadFile(sourceFile, now);
    }

    public static boolean readMeta(File file) {
        return new File(file, "preset_meta_info.json").exists();
    }

    /**
     * Copies the first .json file returned by listFiles, other than the meta file, into rootDir as
     * import-<millis>.json and loads that copy; listFiles has no fixed order, so with several
     * files any one may be taken. A null or empty listing throws IOException, undeclared through
     * SneakyThrows.
     */
    @SneakyThrows
    public final Preset importBundle(File importPresetPath) {
        FilenameFilter filter = (dir, name) -> {
            if (name.equals("preset_meta_info.json"))
                return false;
            return name.endsWith(getExtension());
        };

        File[] files = importPresetPath.listFiles(filter);
        if (files == null || files.length == 0)
            throw new IOException("No files in bundle");
        File bundleFile = files[0];
        File testFile = rootDir.childFile("import-" + System.currentTimeMillis() + getExtension());
        FileUtils.copyFile(bundleFile, testFile);
        cachedPresets.clear();
        return (Preset) load(testFile);
    }

    public final Preset loadFile(File file, long timestamp) throws IOException {
        Preset preset = (Preset) super.importFile(file, timestamp);
        cachedPresets.clear();
        return preset;
    }

    /**
     * The extra entry carries the name that readMeta checks for and that importBundle's filter
     * skips.
     */
    public static void exportPreset(Preset preset, File toFile) throws IOException {
        ZipArchive output = new ZipArchive();
        output.addFile(preset.file);
        output.addStream((ZipOutputStream zos) -> {
        }, "preset_meta_info.json");
        output.writeToFile(toFile);
    }

    /**
     * createPreset is dispatched to the live preset, so a ScopedPreset copies its scope; the file
     * is reserved under the name key-filename.
     */
    public final Preset snapshotPreset(ValidatingPreset live, String filename) {
        JsonObject settings = live.getSettings();
        Preset preset = live.createPreset(filename);
        writeMeta(preset, settings);
        preset.file = reserveFile(settings, preset.key + "-" + filename);
        cachedPresets.clear();
        return preset;
    }

    /**
     * Folders are renamed to slugify(name); files to slugify(key + "-" + name) plus .json, so a
     * file keeps its key prefix.
     */
    public final Preset saveAs(Preset preset, String name) throws IOException {
        if (preset.isFolder()) {
            Preset result = (Preset) super.rename(preset, name, StringUtils.slugify(name));
            cachedPresets.clear();
            return result;
        }
        Preset result = (Preset) super.rename(preset, name, StringUtils.slugify(preset.key + "-" + name) + getExtension());
        cachedPresets.clear();
        return result;
    }

    /**
     * Folders are always included; a null key returns every preset, any other key only presets
     * with that exact key. While the store has no items the cache stays empty and every call
     * rereads.
     */
    public final List<Preset> listPresets(String key) {
        if (cachedPresets.isEmpty()) {
            cachedPresets.addAll(super.listItems());
        }
        List<Preset> result = new ArrayList<Preset>();
        for (Preset preset : cachedPresets) {
            if (preset.isFolder() || key == null || key.equals(preset.key))
                result.add(preset);
        }
        return result;
    }

    /**
     * Returns the first preset for key whose displayName equals filename exactly, or null.
     */
    public final Preset findPreset(String filename, String key) {
        for (Preset file : listPresets(key)) {
            if (file.displayName.equals(filename)) {
                return file;
            }
        }
        return null;
    }

    @Override
    public final void updateRoot(Preset preset) {
        super.updateRoot(preset);
        cachedPresets.clear();
    }

    public final Preset openPreset(String path) {
        Preset preset = (Preset) super.getByName(path);
        // The folder may have just been created, so the cache is cleared and the next
        // listPresets reads the full list again.
        cachedPresets.clear();
        return preset;
    }

    /**
     * When the name is taken, FileUtils.nextAvailableFile picks the target instead of overwriting
     * it.
     */
    public final void installPreset(File file) throws IOException {
        File targetFile = folder.childFile(file.getName());
        if (targetFile.exists())
            targetFile = FileUtils.nextAvailableFile(targetFile);
        FileUtils.copyFile(file, targetFile);
        cachedPresets.clear();
    }

    /**
     * A file already in the folder is left alone; a failed renameTo throws an IOException with no
     * message and leaves the cache as is.
     */
    public final void moveIntoFolder(File file) throws IOException {
        if (file.getParentFile().equals(folder.dir))
            return;
        boolean renamed = file.renameTo(folder.childFile(file.getName()));
        if (!renamed)
            throw new IOException();
        cachedPresets.clear();
    }

    public final void deletePreset(Preset preset) {
        super.deleteStoredItem(preset);
        cachedPresets.remove(preset);
    }

    /**
     * A stored object without consoleMeta is rejected with IOException. A missing scope becomes
     * -1, which getScopeLabel shows as "All"; modelId is read from the consoleMeta "id" key, which
     * ValidatingPreset.getSettings fills with the mixer id.
     */
    private static Preset buildPreset(String displayName, long lastModified, String key, File file, JsonObject jo)
            throws IOException {
        JsonObject consoleMeta = jo.getObject("consoleMeta");
        if (consoleMeta == null)
            throw new IOException("No console meta");
        Preset preset = new Preset();
        preset.displayName = displayName;
        preset.timestamp = lastModified;
        preset.file = file;
        preset.key = key;
        preset.scope = jo.getInt("scope", -1);
        preset.modelName = consoleMeta.getString("model", "N/A");
        preset.modelId = consoleMeta.getInt("id", -1);
        return preset;
    }

    /**
     * Only file and displayName are set; key stays null, so a listPresets call with a key keeps
     * this preset only if it is a folder.
     */
    private static Preset fromFile(File file) {
        Preset preset = new Preset();
        preset.file = file;
        preset.displayName = file.getName();
        return preset;
    }

    public static JsonObject readConfig(Preset entry) throws IOException {
        return new JsonParser().parseFile(entry.file);
    }

    /**
     * The item is reread from the settings and file and swapped into the cache at the old preset's
     * position; if the old preset is not cached, the cache is unchanged. The caller gets
     * super.store's result, not the reread item.
     */
    public final Preset reloadPreset(JsonObject settings, Preset element) throws IOException {
        Preset result = (Preset) super.store(settings, element);
        Preset reloaded = (Preset) readItem(settings, element.file);
        int i;
        if ((i = cachedPresets.indexOf(element)) != -1)
            cachedPresets.set(i, reloaded);
        return result;
    }

    /**
     * Adds consoleMeta and scope, the keys buildPreset reads, to the default meta key list handed
     * to ItemStore.
     */
    static final class ExcludedKeys extends MetaKeys.DefaultMetaKeys {
        @Override
        public final String[] allKeys() {
            return ArrayUtils.concat(super.allKeys(), new String[]{"consoleMeta", "scope"});
        }
    }
}
