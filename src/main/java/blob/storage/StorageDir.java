/*
 * Wraps one folder and offers ways to list its files and subfolders, resolve child files, and
 * create subfolders on demand. Static helpers open a file from disk or the classpath and load a
 * JSON config, building it from a raw file when needed. Another helper turns chosen JSON
 * properties into strings. The String constructor reports failures as StorageException.
 * getOrCreateFolder throws its IOExceptions unchecked through sneakyThrow, so callers need not
 * declare them.
 */
package blob.storage;

import blob.files.FileAction;
import blob.files.FileUtils;
import blob.json.RawData;
import blob.json.RawReader;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.mixer31.AbstractMixer;
import blob.util.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Represents a folder in the storage.
 */
public class StorageDir {
    public static String reconnectSuffix = "_reconnect";

    public final File dir;

    public static StorageDir invalid() {
        // The path is a single NUL character, which names no real folder.
        return new StorageDir(new File("\0"));
    }

    public StorageDir(String appDir) throws StorageException {
        if (appDir != null) {
            File tmpDir = new File(appDir);
            try {
                // The canonical form resolves '..' and links; if resolving fails, the path is kept
                // as given.
                tmpDir = tmpDir.getCanonicalFile();
            } catch (IOException ignored) {
            }
            this.dir = tmpDir;

            // mkdir makes only the last level, so a missing parent also fails here. A path that
            // exists as a plain file fails as well.
            if ((!tmpDir.exists() && !tmpDir.mkdir()) || (tmpDir.exists() && !tmpDir.isDirectory())) {
                throw new StorageException("Could not create app folder: " + tmpDir.getAbsolutePath());
            }
        } else {
            // A null path means no data directory was available to use.
            throw new StorageException("Storage not ready");
        }
    }

    public StorageDir(File dir) {
        this.dir = dir;
    }

    public final boolean isReady() {
        return dir.exists() && dir.isDirectory();
    }

    public final String[] listNames(String filter) {
        return FileUtils.listFilesWithSuffix(dir, filter);
    }

    public final List<File> listSubfolders() {
        File[] subs = this.dir.listFiles();
        // listFiles gives null when the folder is missing or cannot be read; that case becomes an
        // empty list.
        if (subs == null) {
            return new ArrayList<>();
        }

        List<File> dirs = new ArrayList<>();
        for (File f : subs) {
            if (f.isDirectory()) {
                dirs.add(f);
            }
        }

        return dirs;
    }

    public final File childFile(String name) {
        return new File(this.dir, name);
    }

    public final StorageDir folderFor(AbstractMixer serv) {
        // The mixer's describe() text is used as the subfolder name.
        return getOrCreateFolder(serv.describe());
    }

    public final StorageDir getOrCreateFolder(String name) {
        try {
            File d = new File(this.dir, name);
            // An existing file with this name is not replaced; it is reported as a clash.
            if (d.exists()) {
                if (!d.isDirectory()) {
                    throw new IOException("Folder name used by: " + name);
                }
            } else if (!d.mkdirs()) {
                throw new IOException("Could not create folder: " + name + " in " + this.dir.getAbsolutePath());
            }
            return new StorageDir(d);
        } catch (Throwable t) {
            // Any failure, including the checked IOException above, leaves this method unchecked.
            throw sneakyThrow(t);
        }
    }

    public static InputStream openResource(String name) throws IOException {
        File f = new File(name);
        // A file on disk wins. Otherwise the name is looked up as an absolute classpath resource
        // with backslashes turned into slashes, so "conf\a.json" becomes "/conf/a.json".
        if (f.exists()) {
            return new FileInputStream(f);
        } else {
            URL url = StorageDir.class.getResource("/" + f.getPath().replace('\\', '/'));
            if (url == null) {
                throw new FileNotFoundException(name);
            }
            InputStream instr = url.openStream();
            if (instr == null) {
                throw new FileNotFoundException(name);
            }
            return instr;
        }
    }

    /**
     * Loads an object from a json file. If the file is missing or carries the
     * given extension, it is read in the raw format instead, passed to the
     * modifier and saved as a .json file next to it.
     */
    public static JsonObject loadConfig(File storageFile, String backupExt, Action.Action1<JsonObject> modifier)
            throws IOException {
        // A file that exists and lacks the raw extension is parsed as JSON and returned without
        // any conversion or save.
        if (storageFile.exists() && !storageFile.getName().endsWith(backupExt)) {
            return new JsonParser().parseFile(storageFile);
        }

        File rawFile = new File(storageFile.getParentFile(),
                FileUtils.stripExtension(storageFile.getName()) + backupExt);
        if (!rawFile.exists()) {
            // The message names the requested file, not the raw file that was searched for.
            throw new FileNotFoundException("File does not exist: " + storageFile.getName());
        }

        // Reads the file with the raw extension, which is storageFile itself when that is what was
        // passed in.
        RawData binObj = RawReader.parseFile(rawFile);
        File jsonFile = new File(storageFile.getParentFile(),
                FileUtils.stripExtension(storageFile.getName()) + ".json");
        JsonObject jsonRoot = JsonParser.convert(binObj);

        // The modifier runs before saving, so its changes are what the new .json file holds. The
        // raw file is left where it is.
        modifier.exec(jsonRoot);
        new JsonParser().save(jsonRoot, jsonFile);
        return jsonRoot;
    }

    /**
     * Every value of a listed property is replaced with its toString() form. Other properties are
     * searched recursively through their JsonObject values, so listed keys at any depth are
     * converted. Values under a converted property are not searched further.
     */
    public static void stringifyValues(JsonObject obj, String... properties) {
        List<String> props = Arrays.asList(properties);
        for (Map.Entry<String, DevsonArray> entry : obj.entries.entrySet()) {
            DevsonArray jsonArr = entry.getValue();
            boolean stringify = props.contains(entry.getKey());

            if (stringify) {
                DevsonArray farr = new DevsonArray();
                for (Object obVal : jsonArr.values) {
                    farr.add(obVal.toString());
                }

                // Setting the value through the entry changes no keys, so the iteration over
                // entrySet goes on.
                entry.setValue(farr);
            } else {
                for (Object obVal : jsonArr.values) {
                    if (obVal instanceof JsonObject) {
                        stringifyValues((JsonObject) obVal, properties);
                    }
                }
            }
        }
    }

    public final void saveFile(String name, FileAction fillerProc) {
        FileUtils.safeWrite(dir, name, fillerProc);
    }

    public final File fileFor(String name) {
        return FileUtils.resolveWithRecovery(dir, name);
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
