package blob.storage;

import java.io.IOException;

/**
 * Checked IOException used when a storage folder is missing or cannot be created.
 */
public final class StorageException extends IOException {
    public StorageException(String text) {
        super(text);
    }
}
