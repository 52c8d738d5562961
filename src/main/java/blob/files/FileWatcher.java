/*
 * Polls one file's modification time: hasChanged reports each new timestamp once, while a missing
 * file resets the stored time to 0 and reports no change.
 */
package blob.files;

import java.io.File;

public final class FileWatcher {
    private long lastModifiedTime;
    public final File file;

    FileWatcher(File file) {
        this.file = file;
        lastModifiedTime = file.lastModified();
    }

    public final boolean hasChanged() {
        // When the file reappears, its time differs from 0, so the next call reports a change.
        if (!file.exists()) {
            lastModifiedTime = 0;
            return false;
        }
        final long lastModified = file.lastModified();
        if (lastModified != lastModifiedTime) {
            lastModifiedTime = lastModified;
            return true;
        }
        return false;
    }
}
