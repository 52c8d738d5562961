/*
 * Copies the contents of one directory into another, recursively, replacing existing files and
 * keeping file attributes. Subdirectories are created as needed and walked depth-first, and
 * entries that are neither files nor directories are skipped.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class FileCopier {

    // copy file 'src' to 'dest'
    private static void copyFile(File src, File dest) throws IOException {
        Path s = src.toPath();
        Path d = dest.toPath();

        // REPLACE_EXISTING overwrites a file of the same name; COPY_ATTRIBUTES keeps timestamps
        // and other attributes where the platform supports it.
        Files.copy(s, d, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }

    // copy contents of source into target
    // does not create root directory 'src'
    public static void copyDirectory(File src, File dst) throws IOException {
        File[] files = src.listFiles();
        // listFiles returns null when src is not a directory or cannot be read; that case becomes
        // an IOException.
        if (files == null) {
            throw new IOException("Could not list files in " + src.getAbsolutePath());
        }
        for (File file : files) {
            if (file.isFile()) {
                copyFile(file, new File(dst, file.getName()));
            } else if (file.isDirectory()) {
                File target = new File(dst, file.getName());
                // An existing target folder is reused and merged into rather than replaced.
                if (!target.exists()) {
                    if (!target.mkdirs()) {
                        throw new IOException("Could not create folder: " + target.getAbsolutePath());
                    }
                }
                copyDirectory(file, target);
            }
        }
    }
}
