package blob.store;

import blob.common.Named;

import java.io.File;

/**
 * An item on disk, either a file or a folder.
 */
public interface StoredItem extends Named {

    void setName(String newName);

    long lastModified();

    void setLastModified(long l);

    File getFile();

    default boolean isLocked() {
        return false;
    }

    String getName();

    /**
     * The name the user gave the item, written to its meta data.
     */
    String getDisplayName();

    default boolean isFolder() {
        // A folder item is any item whose file is a directory.
        return getFile().isDirectory();
    }
}
