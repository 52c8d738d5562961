/*
 * Callback that writes or processes one given file and may throw IOException.
 */
package blob.files;

import java.io.File;
import java.io.IOException;

@FunctionalInterface
public interface FileAction {
    void exec(File file) throws IOException;
}
