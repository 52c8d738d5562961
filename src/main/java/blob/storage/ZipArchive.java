/*
 * Builds zip archives from single files, whole folder trees and callback-written entries, and
 * extracts zip streams into a folder. The add methods only record pairs of source and entry name;
 * nothing is read until writeTo. writeTo writes every stream entry first, then each file entry
 * that passes the optional filter. Extraction skips entries that would land outside the target
 * folder and restores stored modification times.
 */
package blob.storage;

import blob.common.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Represents a Zip File sources, handles extraction and creation of them.
 */
public final class ZipArchive {
    /**
     * Custom file name filter used for excluding or including files by their
     * full zip entry name.
     */
    public interface NameFilter {
        /**
         * Receives the entry name as recorded, before backslashes are turned into slashes.
         */
        boolean accept(String entryName);
    }

    /**
     * Writes the content of one zip entry. Called after the entry is opened;
     * the stream must not be closed.
     */
    public interface StreamWriter {
        void write(ZipOutputStream outstr) throws IOException;
    }

    /**
     * Each pair holds a source and its entry name. The lists only grow, so a second writeTo writes
     * the same entries again.
     */
    private final List<Pair<File, String>> fileEntries = new ArrayList<>();
    private final List<Pair<StreamWriter, String>> streamEntries = new ArrayList<>();
    /**
     * When null, every file entry is written. The filter never applies to stream entries.
     */
    public NameFilter filter;

    public final void addDirectory(File source) {
        // Entry names are paths relative to source. For example, adding /data/app with a file
        // /data/app/cfg/a.json records "cfg/a.json". The folder itself and any empty subfolders
        // get no entry.
        collectFiles(source.getAbsolutePath() + File.separator, source.getAbsoluteFile(), fileEntries);
    }

    public final void addFile(File source) {
        fileEntries.add(new Pair<>(source, source.getName()));
    }

    public final void addFileAs(File source, String entryName) {
        fileEntries.add(new Pair<>(source, entryName));
    }

    public final void addStream(StreamWriter sWriter, String entryName) {
        streamEntries.add(new Pair<>(sWriter, entryName));
    }

    public final void writeToFile(File destination) throws IOException {
        // Closing the zip stream in writeTo also closes this file stream.
        writeTo(new FileOutputStream(destination));
    }

    public final void writeTo(OutputStream dest) throws IOException {
        // Closing the zip stream writes the central directory and closes dest.
        try (ZipOutputStream zipOut = new ZipOutputStream(dest)) {
            for (Pair<StreamWriter, String> stream : streamEntries) {
                // Stream entries have no duplicate check here, so a repeated name throws
                // ZipException out of writeTo.
                zipOut.putNextEntry(
                        new ZipEntry(stream.second.replace('\\', '/'))
                );
                stream.first.write(zipOut);
            }

            for (Pair<File, String> fese : fileEntries) {
                if (filter == null || filter.accept(fese.second)) {
                    ZipEntry entry = new ZipEntry(fese.second.replace('\\', '/'));
                    entry.setTime(fese.first.lastModified());
                    try {
                        // A file whose name was already written, by a stream entry or an earlier
                        // file, is skipped, so the first entry wins.
                        zipOut.putNextEntry(entry);
                    } catch (ZipException ignored) {
                        // Duplicate entry error in the zip.
                        continue;
                    }

                    // This stream is closed by try-with-resources, even if reading fails.
                    try (FileInputStream srcInput = new FileInputStream(fese.first)) {
                        byte[] buffer = new byte[1024];
                        int len;

                        while ((len = srcInput.read(buffer)) > 0) {
                            zipOut.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }

    public static void extractFile(File in, File dest) throws IOException {
        // The file stream is closed when extract closes the ZipInputStream around it.
        extract(new FileInputStream(in), dest);
    }

    public static void extract(InputStream zipIn, File dir) throws IOException {
        String canonicalPath = dir.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/app2 from passing as inside
        // /data/app.
        String rootPrefix = canonicalPath.endsWith(File.separator) ? canonicalPath : canonicalPath + File.separator;
        try (ZipInputStream zipInStream = new ZipInputStream(zipIn)) {
            ZipEntry entry = zipInStream.getNextEntry();
            while (entry != null) {
                String enName = entry.getName().replace('\\', '/');
                File destFile = new File(canonicalPath, enName);
                // An entry such as "../x.txt" resolves above the target folder and is skipped
                // without error.
                if (!destFile.getCanonicalPath().startsWith(rootPrefix)) {
                    // Zip contains element that would break out
                    // of the current directory.
                    entry = zipInStream.getNextEntry();
                    continue;
                }

                File parnt = destFile.getParentFile();
                // Parents are created for folder entries too, since entries can arrive in any
                // order.
                if (!parnt.exists() && !parnt.mkdirs()) {
                    throw new IOException("Could not create dir structure: " + parnt.getAbsolutePath());
                }

                // Folder entries are recognized only by a trailing slash.
                if (enName.endsWith("/")) {
                    // Create folder
                    File dirToCreate = destFile;
                    if (!dirToCreate.isDirectory() && !dirToCreate.mkdirs()) {
                        throw new IOException("Could not create dir: " + dirToCreate.getAbsolutePath());
                    }
                } else {
                    // Create file
                    try (FileOutputStream output = new FileOutputStream(destFile)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read gives -1 at the end of the current entry, not the end of the
                        // archive, which ends this loop.
                        while ((len = zipInStream.read(buffer)) > 0) {
                            output.write(buffer, 0, len);
                        }
                    }

                    // Restores the time stored in the entry, which writeTo sets from the source
                    // file's lastModified.
                    destFile.setLastModified(entry.getTime());
                }

                entry = zipInStream.getNextEntry();
            }
        }
    }

    /**
     * Adds each regular file under current, walking into subfolders. A folder whose listing fails,
     * and anything that is neither file nor folder, adds nothing.
     */
    private static void collectFiles(String rootPath, File current, List<Pair<File, String>> fileEntries) {
        if (current.isFile()) {
            fileEntries.add(entryFor(rootPath, current));
        } else if (current.isDirectory()) {
            String[] contents = current.list();
            if (contents == null) {
                return;
            }
            for (String name : contents) {
                collectFiles(rootPath, new File(current, name), fileEntries);
            }
        }
        // other cases ignored.
    }

    private static Pair<File, String> entryFor(String rootPath, File filePath) {
        // Cuts the absolute root path and its separator from the front. This works because
        // addDirectory starts the walk from the absolute folder, so every child path shares that
        // prefix.
        return new Pair<>(filePath, filePath.getPath().substring(rootPath.length()));
    }

}
