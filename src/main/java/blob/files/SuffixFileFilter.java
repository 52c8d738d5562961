/*
 * Accepts files and directories whose name, not full path, ends with the suffix, case-sensitively;
 * an empty suffix matches everything.
 */
package blob.files;

import java.io.File;
import java.io.FileFilter;

public final class SuffixFileFilter implements FileFilter {
    private final String suffix;

    public SuffixFileFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File pathname) {
        return pathname.getName().endsWith(suffix);
    }
}
