/*
 * Static helpers for listing, copying, moving, reading, writing and deleting files and
 * directories, plus small file-name utilities. safeWrite and resolveWithRecovery share one naming
 * scheme: the target name plus ".tmp" holds the fresh data and plus ".bak" holds the previous
 * copy, so a save cut off midway can be repaired on the next lookup. moveFiles builds on copyFile.
 * deleteDirectory and clearDirectory call each other to walk a tree depth first. Inside safeWrite,
 * checked exceptions escape unchecked through rethrow.
 */
package blob.files;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

public final class FileUtils {
    /**
     * Returns bare file names ending in suffix, in the order listFiles gives them; a missing or
     * unlistable dir yields an empty array rather than null.
     */
    public static String[] listFilesWithSuffix(File dir, String suffix) {
        final CompositeFileFilter fileFilter = new CompositeFileFilter();
        fileFilter.addFilter(new SuffixFileFilter(suffix));
        final File[] files = dir.listFiles(fileFilter);
        if (files == null)
            return new String[0];
        final String[] names = new String[files.length];
        final int suffixLength = suffix.length();
        for (int i = 0; i < files.length; ++i) {
            names[i] = files[i].getName();
        }
        return names;
    }

    /**
     * Moves each source file by copying it and then deleting it. A file passes only if filter is
     * null or accepts it; subdirectories ignore the filter and are moved only when recurse is set,
     * otherwise they stay in place. A source directory is deleted after its contents, so one still
     * holding filtered-out files fails to delete and throws.
     */
    public static void moveFiles(File srcDir, File dstDir, boolean recurse, FileFilter filter) throws IOException {
        File[] files = srcDir.listFiles();
        if (files == null) throw new IOException("Could not list files");
        for (File src : files) {
            File dst = new File(dstDir, src.getName());
            if (src.isDirectory()) {
                if (recurse) {
                    // An existing destination folder is merged into rather than replaced.
                    if (!dst.exists())
                        if (!dst.mkdir()) {
                            throw new IOException("Could not create folder " + dst.getAbsolutePath());
                        }
                    moveFiles(src, dst, true, filter);
                    if (!src.delete()) {
                        throw new IOException("Could not delete " + src.getAbsolutePath());
                    }
                }
            } else if (filter == null || filter.accept(src)) {
                // An existing destination file is overwritten by copyFile before the source is
                // deleted.
                copyFile(src, dst);
                if (!src.delete())
                    throw new IOException(
                            "Could not move file\n" + src.getAbsolutePath() + " to " + dst.getAbsolutePath());
            }
        }
    }

    /**
     * Whether the file is one item as a store keeps it (a preset or theme json), not a zip bundle.
     */
    public static boolean isArchive(File file) {
        return looksLikeJson(file);
    }

    /**
     * Reads one byte at a time until end of stream; the stream is left open for the caller.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        int c;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while ((c = inputStream.read()) != -1)
            byteArrayOutputStream.write(c);
        return byteArrayOutputStream.toByteArray();
    }

    public static String readFileText(File file) throws IOException {
        try (InputStream inputStream = new FileInputStream(file)) {
            return readStreamText(inputStream);
        }
    }

    /**
     * Decodes as UTF-8 line by line and appends '\n' after every line, the last included, so
     * "a\r\nb" becomes "a\nb\n" and an empty stream gives "". The reader, and with it the given
     * stream, is closed on return.
     */
    public static String readStreamText(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        }
    }

    /**
     * Sizes the buffer from file.length() cast to int and fills it with a single read call.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        byte[] b = new byte[(int) file.length()];
        try (FileInputStream fis = new FileInputStream(file)) {
            fis.read(b);
        }
        return b;
    }

    public static void writeFileText(File file, String text) throws IOException {
        // Opens without append, so any existing content is replaced, and encodes the text as
        // UTF-8.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false), "utf-8")) {
            writer.write(text);
        }
    }

    /**
     * Copies in 1024-byte chunks into a created or truncated targetFile; input is not closed here.
     */
    public static void copyStreamToFile(File targetFile, InputStream input) throws IOException {
        int read;
        byte[] bytes = new byte[1024];
        try (FileOutputStream os = new FileOutputStream(targetFile)) {
            while ((read = input.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }
        }
    }

    public static void writeFileBytes(File file, byte[] bytes) throws IOException {
        try (FileOutputStream fop = new FileOutputStream(file)) {
            fop.write(bytes);
        }
    }

    /**
     * Runs action on targetName.tmp, then renames the current target to targetName.bak and the
     * temp file to targetName, deleting the backup only after that succeeds. Any exception,
     * checked ones included, leaves through rethrow even though none are declared.
     */
    public static void safeWrite(File directory, String targetName, FileAction action) {
        try {
            // Write to a temp file first, then swap it in place of the target, keeping a backup meanwhile.
            File tempFile = new File(directory, targetName + ".tmp");
            // A leftover temp file from an earlier run is reused as is, so action must overwrite
            // its contents itself.
            if (!tempFile.exists()) {
                if (!tempFile.createNewFile()) {
                    throw new IOException("Could not create tmp file: " + tempFile.getName());
                }
            }
            action.exec(tempFile);
            File targetFile = new File(directory, targetName);
            File backupFile = new File(directory, targetName + ".bak");
            // An old backup is removed first because renameTo may fail when its destination
            // already exists.
            if (backupFile.exists()) {
                if (!backupFile.delete()) {
                    throw new IOException("Could not delete " + backupFile.getName());
                }
            }
            // Between this rename and the next one, only the .tmp and .bak files exist;
            // resolveWithRecovery treats that pair as an interrupted save.
            if (targetFile.exists()) {
                if (!targetFile.renameTo(backupFile)) {
                    throw new IOException(
                            "Could not backup existing settings: " + targetFile.getName() + ", " + backupFile.getName());
                }
            }
            // If the swap fails and a backup was made, the backup is renamed back to the target
            // before throwing, so the previous file keeps its name.
            if (!tempFile.renameTo(targetFile)) {
                if (!backupFile.renameTo(targetFile)) {
                    throw new IOException("Atomic save failed, also could not restore backup!");
                }
                throw new IOException("Atomic save failed: " + tempFile.getName() + ", " + targetFile.getName());
            }
            // A failed delete here is not reported; the next safeWrite call retries it at its
            // start and throws there if it still fails.
            if (backupFile.exists()) {
                backupFile.delete();
            }
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }


    /**
     * Opens both files as channels and transfers source.size() bytes in one transferTo call; the
     * destination is created or truncated, and both channels close with the try block.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        try (FileChannel source = new FileInputStream(sourceFile).getChannel();
             FileChannel destination = new FileOutputStream(destFile).getChannel()) {
            source.transferTo(0, source.size(), destination);
        }
    }

    /**
     * Recursively copies the tree into destination, which must already exist. With overwrite
     * false, files already present are kept; directories are always merged. Entries that are
     * neither files nor directories are skipped.
     */
    public static void copyDirectory(File source, File destination, boolean overwrite) throws IOException {
        final File[] files = source.listFiles();
        if (files == null) {
            throw new IOException("Could not list files in " + source.getAbsolutePath());
        }
        for (File node : files) {
            if (node.isFile()) {
                final File targetFile = new File(destination, node.getName());
                if (!targetFile.exists() || overwrite)
                    copyFile(node, targetFile);
            } else if (node.isDirectory()) {
                final File newDirectory = new File(destination, node.getName());
                if (!newDirectory.exists() && !newDirectory.mkdir()) {
                    throw new IOException("Could not create folder: " + newDirectory.getAbsolutePath());
                }
                copyDirectory(node, newDirectory, overwrite);
            }
        }
    }


    /**
     * Empties the directory, then deletes it. For a plain file, clearDirectory does nothing and
     * the file itself is deleted. The result reflects only this final delete.
     */
    public static boolean deleteDirectory(File fileOrDirectory) {
        clearDirectory(fileOrDirectory);
        return fileOrDirectory.delete();
    }

    /**
     * Deletes children depth first. A null listFiles result, for a non-directory or an I/O error,
     * counts as success. Subdirectory results are not checked; the first file that cannot be
     * deleted stops the loop and returns false, leaving later entries in place.
     */
    public static boolean clearDirectory(File directory) {
        final File[] files = directory.listFiles();
        if (files == null) return true;
        for (File fileOrDirectory : files) {
            if (fileOrDirectory.isDirectory()) {
                deleteDirectory(fileOrDirectory);
            } else if (!fileOrDirectory.delete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps entry order; duplicate names stay.
     */
    public static List<String> getEntryNames(List<ZipEntry> entries) {
        List<String> entryNames = new ArrayList<>();
        for (ZipEntry entry : entries) {
            entryNames.add(entry.getName());
        }
        return entryNames;
    }

    /**
     * Returns the extension including its dot, taken from the last '.': "a.tar.gz" gives ".gz",
     * and a name ending in '.' gives ".".
     */
    public static String getExtension(String fileName) {
        int pos = fileName.lastIndexOf(".");
        // No '.' means no extension.
        if (pos == -1) return "";
        return fileName.substring(pos);
    }

    /**
     * Inverse of getExtension: stripExtension(n) + getExtension(n) equals n, for example "a.tar" +
     * ".gz".
     */
    public static String stripExtension(String str) {
        // Get position of last '.'
        int pos = str.lastIndexOf(".");

        // If there wasn't any '.' just return the string as is.
        if (pos == -1) return str;

        // Otherwise return the string, up to the dot.
        return str.substring(0, pos);
    }

    /**
     * Factory for FileWatcher, whose constructor is package-private.
     */
    public static FileWatcher newFileWatcher(File file) {
        return new FileWatcher(file);
    }

    /**
     * Checks only the first byte for '{' or '['; leading whitespace gives false, and so does a
     * failure to open or read. On an empty file read returns -1, so b keeps its zero byte and the
     * result is also false.
     */
    public static boolean looksLikeJson(File file) {
        byte b[] = new byte[1];
        try (FileInputStream fis = new FileInputStream(file)) {
            if (fis.read(b) == 0)
                return false;
        } catch (IOException ex) {
            return false;
        }
        byte first = b[0];
        return (first == '{' || first == '[');
    }

    /**
     * Tries name-0.ext through name-99.ext beside file and returns the first that does not exist:
     * "save.json" gives "save-0.json", then "save-1.json". Because n is incremented inside the
     * name expression, the loop stops after index 99, and the final exists check throws if that
     * name is taken too.
     */
    public static File nextAvailableFile(File file) throws IOException {
        int n = 0;
        File nextFile;
        File dir = file.getParentFile();
        do {
            nextFile = new File(dir, stripExtension(file.getName()) + "-" + (n++) + getExtension(file.getName()));
        } while (nextFile.exists() && n < 100);
        if (nextFile.exists()) {
            throw new IOException(nextFile.getName() + " already exists");
        }
        return nextFile;
    }

    /**
     * Returns configDir/fileName when it exists. Otherwise, if both .tmp and .bak exist, which is
     * safeWrite's state between its two renames, it renames .tmp into place; if that rename fails,
     * it returns the .tmp file for direct reading. In every other case it returns the missing
     * target file.
     */
    public static File resolveWithRecovery(File configDir, String fileName) {
        File file = new File(configDir, fileName);
        if (file.exists()) {
            return file;
        }
        // Try to recover from a partial write
        File tempFile = new File(configDir, fileName + ".tmp");
        File backupFile = new File(configDir, fileName + ".bak");
        if (tempFile.exists() && backupFile.exists()) {
            if (tempFile.renameTo(file)) {
                // If recovery was successful, return the file
                return file;
            }
            // Otherwise just re-try with the temp file.
            return tempFile;
        }
        return file;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the unchecked cast lets any Throwable
     * escape without a throws clause. The RuntimeException return type only lets callers write
     * "throw rethrow(ex)"; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
