/*
 * Contract for one unit of settings: it exports to and imports from files, lists its file names
 * (the first is used for export), resets, and reports its state as a Revision.
 */
package blob.bundles;

import blob.settings3.Revision;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public interface Bundle {
    int count();

    boolean isEnabled();

    void exportTo(File dest) throws IOException;

    void importFrom(File src) throws IOException;

    default List<String> getExtraFiles() {
        return Collections.emptyList();
    }

    String[] getFileNames();

    void reset();

    /** Same as reset. */
    default void clear() {
        reset();
    }

    Revision getInfo();
}
