package blob.storage;

import blob.adapter3.Adapter;
import blob.session5.SessionManager;
import blob.mixer31.AbstractMixer;

import java.io.File;
import java.io.IOException;

/**
 * Keeps track of folder structure and provides convenience methods. Can not
 * operate without a valid storage root.
 */
public final class StorageManager {

    /**
     * The app root. Server configs and account data kept inside it.
     */
    protected StorageDir root = StorageDir.invalid();

    private StorageDir accountDir = StorageDir.invalid();

    public StorageDir serverDir = StorageDir.invalid();

    public final StorageDir readyRoot() {
        // Throws StorageException unchecked until initRoot has set a root that exists as a
        // directory.
        return StorageManager.requireReady(root);
    }

    public final void initRoot() throws StorageException {
        root = new StorageDir(SessionManager.engine.getDataDirectory());
    }

    public final StorageDir accountFolder(Adapter acc) {
        // The folder name comes from getNotes; each call also replaces the cached accountDir.
        String folderName = acc.getNotes();
        accountDir = root.getOrCreateFolder(folderName);
        return accountDir;
    }

    public final StorageDir serverFolder(AbstractMixer serv) {
        serverDir = root.getOrCreateFolder(serv.describe());
        return serverDir;
    }

    /** The app root that holds the server folders (invalid before initRoot). */
    public final StorageDir current() {
        return root;
    }

    public final File tempDir() throws IOException {
        // Uses root without a ready check, so before initRoot this targets the invalid NUL path
        // and fails.
        File tmp = new File(root.dir, ".tmp");
        if (!tmp.exists() && !tmp.mkdir()) {
            throw new IOException("Could not create " + tmp.getName());
        }
        return tmp;
    }

    /**
     * The folder a downloaded backup archive is put in before it is restored: the temp folder,
     * which backups leave out.
     */
    public final File getBackupDir() throws IOException {
        return tempDir();
    }

    public final File tempFile(String name) throws IOException {
        File dir = tempDir();
        File file = new File(dir, name);
        // Any old file of that name is deleted first, so callers always get a path with nothing in
        // it.
        if (file.exists() && !file.delete()) {
            throw new IOException("Could not delete old file: " + file.getAbsolutePath());
        }
        return file;
    }

    public static StorageDir requireReady(StorageDir dir) {
        try {
            // Uses the same unchecked rethrow as StorageDir, so the checked exception escapes
            // undeclared.
            if (!dir.isReady()) {
                throw new StorageException("Storage not ready");
            }

            return dir;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
