package blob.afq;

import blob.files.FileUtils;
import blob.popup.FileImporter;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.storage.StorageDir;
import blob.storage.StorageManager;
import blob.storage.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for creating and restoring backups of storage directories.
 *
 * <p>A backup archive holds the storage content together with a
 * "backup_meta_info.json" file carrying the creation timestamp.
 * Restoration replaces the current storage content with the backup data.
 */
public final class BackupManager {

    /** Name of the backup directory that is skipped on restore. */
    public static final String backupDirName = "backup"
            + FileImporter.hiddenDirName;

    /**
     * Name of a downloaded backup archive in the backup folder: the same name a backup export
     * uses (BackupMenu).
     */
    public static final String FILE_NAME = backupDirName;

    /**
     * Checks if the given directory contains the backup meta file.
     *
     * @param dir the directory to check
     * @return true if backup meta file exists, false otherwise
     */
    public static boolean hasMetaFile(File dir) {
        File metaFile = new File(dir, "backup_meta_info.json");
        return metaFile.exists();
    }

    /**
     * Creates a backup archive of a storage directory.
     *
     * <p>Leaves out the default excluded directories, ".auth.json"
     * and files ending in ".tmp".
     *
     * @param source the storage directory to backup
     * @param output the output archive file
     * @throws IOException if an I/O error occurs
     */
    public static void createBackup(StorageDir source,
                                    File output) throws IOException {
        var meta = new JsonObject();
        // Seconds since the epoch, for example 1700000000123 ms is stored as "1700000000".
        meta.putString("timestamp",
                String.valueOf(System.currentTimeMillis() / 1000));
        var parser = new JsonParser();
        String text = parser.serialize(meta);

        // An entry is kept only if every filter accepts it; the first rejection ends the check.
        var filters = new FilterChain();
        for (var name : defaultExcludes()) {
            // Each excluded name drops everything under that directory, with either slash or
            // backslash as separator.
            filters.add2(new PrefixFilter(name));
        }
        filters.add2(fileName -> {
            // Exact name match only, so an ".auth.json" nested under a directory path is not
            // excluded by this filter.
            if (fileName.equals(".auth.json")) return false;
            return true;
        });
        filters.add2(fileName -> {
            if (fileName.endsWith(".tmp")) return false;
            return true;
        });

        var zipOut = new ZipArchive();
        zipOut.addDirectory(source.dir);
        // The meta file is written from memory rather than from disk, so the storage directory is
        // never modified.
        zipOut.addStream(os -> os.write(text.getBytes(
                        StandardCharsets.UTF_8)),
                "backup_meta_info.json");
        // The filter is set after both sources are added; it is assumed to apply at write time.
        zipOut.filter = filters;
        zipOut.writeToFile(output);
    }

    private static List<String> defaultExcludes() {
        var seq = new ArrayList<String>();
        seq.add("licenses");
        // ".tmp" as a directory prefix is separate from the ".tmp" file suffix rule.
        seq.add(".tmp");
        seq.add(".telemetry");
        return seq;
    }

    /**
     * Restores a storage directory from an unpacked backup directory.
     *
     * <p>Clears the storage root except for excluded entries and the
     * directory named like the input, then moves the backup content
     * (without the backup directory) into it.
     *
     * @param sources the storage to restore to
     * @param input the unpacked backup directory
     * @throws IOException if an I/O error occurs
     */
    public static void restoreBackup(StorageManager sources,
                                     File input) throws IOException {
        var target = sources.readyRoot();
        String priorBackup = input.getName();

        // A missing meta file aborts before anything in the target is touched.
        File metaDir = new File(input, "backup_meta_info.json");
        if (!metaDir.exists())
            throw new IOException("Meta file not found");
        // The meta file is deleted so it is not moved into storage with the rest of the content.
        if (!metaDir.delete())
            throw new IOException("Could not delete meta file");
        File regular = new File(input, backupDirName);

        var sequence = defaultExcludes();
        File[] items = target.dir.listFiles();
        // The same exclusions as backup creation protect local entries from deletion.
        for (File item : items) {
            if (sequence.contains(item.getName())) continue;
            if (item.getName().endsWith(".tmp")) continue;
            if (item.getName().equals(".auth.json")) continue;

            if (item.isDirectory()) {
                // The directory named like the input is kept, since the input may itself live
                // inside the storage root.
                if (!item.getName().equals(priorBackup))
                    FileUtils.deleteDirectory(item);
            } else if (item.isFile()) {
                item.delete();
            }
        }

        // Moving overwrites existing files; the hidden backup directory inside the input is left
        // behind.
        FileUtils.moveFiles(input, target.dir, true, child -> {
            if (child.equals(regular)) return false;
            return true;
        });
        // Input is deleted last and only succeeds if it is empty after the move.
        input.delete();
    }

    static final class FilterChain implements ZipArchive.NameFilter {
        private final List<ZipArchive.NameFilter> filters = new ArrayList<>();

        public final void add2(ZipArchive.NameFilter val) {
            filters.add(val);
        }

        @Override
        public final boolean accept(String entryName) {
            for (var filter : filters) {
                if (!filter.accept(entryName)) return false;
            }
            return true;
        }
    }

    static final class PrefixFilter implements ZipArchive.NameFilter {
        private final String dirName;

        private PrefixFilter(String dirName) {
            this.dirName = dirName;
        }

        @Override
        public final boolean accept(String entryName) {
            // Matches directory contents only; an entry named exactly like the directory is still
            // accepted.
            if (entryName.startsWith(dirName + "/")
                    || entryName.startsWith(dirName + "\\")) return false;
            return true;
        }
    }
}
