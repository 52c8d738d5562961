/*
 * Manages items kept as JSON files and subfolders below a root folder, with a movable current
 * folder for browsing. Each file carries a meta object (modified time, display name, type) that
 * readItem turns into an item through the subclass's createItem. createMeta and writeMeta rebuild
 * that object before saves. listItems, getByName and reserveFile act on the current folder, which
 * updateRoot moves, while importFile writes to the root.
 */
package blob.store;

import blob.filtering.KeyFilteringCodec;
import blob.common.CommaSeparator;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.files.FileException;
import blob.files.FileUtils;
import blob.storage.StorageDir;
import blob.sync5.Preset;
import blob.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class ItemStore<T extends StoredItem> {

    public final StorageDir rootDir;
    protected final String name;
    protected final MetaKeys metaKeys;
    protected final JsonParser metaStore;
    protected StorageDir folder;

    public ItemStore(StorageDir root, String folder, MetaKeys.DefaultMetaKeys keys) {
        this.metaStore = new JsonParser();
        this.name = folder;
        this.rootDir = root.getOrCreateFolder(folder);
        this.folder = this.rootDir;
        this.metaKeys = keys;
        // The metaStore parser is given a codec allowing the keys from allKeys (meta and
        // modelVersion for the default keys) and a comma separator.
        KeyFilteringCodec codec = new KeyFilteringCodec();
        for (String s : keys.allKeys())
            codec.allowKey(s);
        this.metaStore.codec = codec;
        this.metaStore.separator = new CommaSeparator();
    }

    public ItemStore() {
        // Leaves the root, name, meta keys and current folder null; methods that use them need
        // overriding before such an instance can use them.
        this.metaStore = new JsonParser();
        this.rootDir = null;
        this.name = null;
        this.metaKeys = null;
    }

    public List<T> listItems() {
        String[] s = this.folder.listNames(getExtension());
        final List<T> result = new ArrayList<>();
        // Subfolders come first and are wrapped without reading anything; files follow, and a file
        // whose load throws IOException is silently left out.
        for (File f : this.folder.listSubfolders())
            result.add(this.wrap(f));

        for (String fn : s) {
            try {
                result.add(load(this.folder.childFile(fn)));
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    // Selecting the current folder again goes up one level, otherwise the preset's folder is entered
    public void updateRoot(Preset p) {
        File current = this.folder.dir;

        // File.equals compares path names. From root/a, a preset at root/a moves back to the root,
        // while one at root/b enters root/b. At the root, the folder never moves up.
        if (current.equals(p.file)) {
            if (!current.equals(this.rootDir.dir)) {
                this.folder = new StorageDir(current.getParentFile());
            }
        } else {
            this.folder = new StorageDir(p.file);
        }
    }

    public final T current() {
        return this.folder.dir.equals(this.rootDir.dir) ? null : this.wrap(this.folder.dir);
    }

    public T importFile(File file, long modifiedTime) throws IOException {
        // The name depends only on the timestamp, so an import with the same modifiedTime replaces
        // the earlier file, which is deleted before the move.
        String baseName = StringUtils.slugify("import-".concat(String.valueOf(modifiedTime)));
        File f = this.rootDir.childFile(baseName + this.getExtension());

        if (f.exists()) {
            if (!f.delete()) {
                throw new IOException("Could not delete old file");
            }
        }

        if (!file.renameTo(f)) {
            throw new IOException("Could not import file - move failed");
        } else {
            return this.load(f);
        }
    }

    public T getByName(String name) {
        StorageDir dir = this.folder.getOrCreateFolder(name);
        return this.wrap(dir.dir);
    }

    public void deleteStoredItem(T item) {
        try {
            // Folders go through FileUtils.deleteDirectory. A plain file that can't be deleted
            // raises IOException, which sneakyThrow passes on unchanged even though the method
            // declares no checked exception.
            if (item.isFolder()) {
                FileUtils.deleteDirectory(item.getFile());
                return;
            }

            if (!item.getFile().delete()) {
                throw new IOException("Could not delete file");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    protected final void writeMeta(T item, JsonObject object) {
        object.putObject(this.metaKeys.metaKey(), this.createMeta(item));
    }

    protected T load(File file) throws IOException {
        JsonObject object = this.metaStore.parseFile(file);
        return readItem(object, file);
    }

    protected final T readItem(JsonObject object, File file) throws IOException {
        JsonObject meta = object.getObject(this.metaKeys.metaKey());

        if (meta == null) {
            throw new IOException("Meta missing");
        } else {
            // lastModified has no fallback, while a missing name becomes - and a missing type
            // becomes null before createItem builds the subtype.
            long modifiedTime = meta.getLong(this.metaKeys.lastModifiedKey());
            final String name = meta.getString(this.metaKeys.nameKey(), "-");
            final String type = meta.getString(this.metaKeys.typeKey(), (String) null);

            return this.createItem(name, modifiedTime, type, file, object, meta);
        }
    }

    public JsonObject createMeta(T item) {
        JsonObject meta = new JsonObject();
        meta.putLong(this.metaKeys.lastModifiedKey(), item.lastModified());
        meta.putString(this.metaKeys.nameKey(), item.getDisplayName());
        // The type key stores getName(), which readItem later hands to createItem as typeName.
        meta.putString(this.metaKeys.typeKey(), item.getName());
        return meta;
    }

    public final T rename(T item, String newName, String fileName) throws IOException {
        T result;

        if (item.isFolder()) {
            // fileName is the on-disk name in the same parent; newName is only used for files,
            // where it goes into the meta.
            File targetFolder = new File(item.getFile().getParentFile(), fileName);

            if (targetFolder.exists())
                throw new IOException("Folder already exists");
            else if (!item.getFile().renameTo(targetFolder))
                throw new IOException("Could not rename folder");
            else
                return this.wrap(targetFolder);
        } else {
            File targetFile = new File(item.getFile().getParentFile(), fileName);
            if (targetFile.exists())
                throw new FileException("Item which such name does already exist");
            File oldFile = item.getFile();
            // Reads the whole file with a fresh parser that lacks the key codec set on metaStore,
            // then rebuilds the item so that its name and meta can be replaced.
            JsonObject object = readMeta(oldFile);

            result = readItem(object, oldFile);
            result.setName(newName);
            final JsonObject meta = this.createMeta(result);
            object.putObject(this.metaKeys.metaKey(), meta);
            // The new file is written before the old one is deleted, so a failed save leaves the
            // old file intact. If the delete fails, both copies exist and IOException is thrown.
            this.metaStore.save(object, targetFile);
            if (!oldFile.delete())
                throw new IOException("Could not rename file");
            return createItem(newName, item.lastModified(), item.getName(), targetFile, object, meta);
        }
    }

    protected final File reserveFile(JsonObject object, String name) {
        try {
            // Saved in the current folder under the slugified name. An existing file with that
            // name raises FileException, which sneakyThrow passes on unchanged.
            String baseName = StringUtils.slugify(name);
            File target = this.folder.childFile(baseName + this.getExtension());

            if (target.exists())
                throw new FileException("Item which such name does already exist");
            this.metaStore.save(object, target);
            return target;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public T store(JsonObject object, T item) throws IOException {
        // Stamps the current time and writes the meta into object itself before overwriting the
        // item's file.
        item.setLastModified(System.currentTimeMillis());
        this.writeMeta(item, object);
        this.metaStore.save(object, item.getFile());
        return item;
    }

    private static JsonObject readMeta(File f) throws IOException {
        return new JsonParser().parseFile(f);
    }

    protected static JsonObject readMetaFrom(InputStream i) throws IOException {
        // Decodes as UTF-8; closing the reader also closes the given stream.
        try (Reader r = new BufferedReader(new InputStreamReader(i, StandardCharsets.UTF_8))) {
            return new JsonParser().parseReader(r);
        }
    }

    protected abstract T wrap(File file);

    /**
     * Creates an instance of the correct sub type of class
     *
     * @param name    The name of the item
     * @param file    The file which represents the item
     * @param fullObj The full object which has been loaded from file and should be used for further loading
     * @param meta    The meta object which was located by the name used for the meta
     * @return An instance of the class/sub type
     */
    protected abstract T createItem(String name, long lastModified, String typeName, File file, JsonObject fullObj, JsonObject meta) throws IOException;

    /**
     * Appended directly to base names and used to filter listings, so it must include any
     * separator itself.
     */
    public abstract String getExtension();

    // Rethrows the original exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased and never checked, so thrown leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), although the
        // method never returns.
        throw (E) thrown;
    }

}
