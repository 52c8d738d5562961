package blob.mixservice;

import blob.util2.SerialExecutor;
import blob.storage.StorageException;

/**
 * Lifecycle view of the service: its event bus, settings loading and shutdown.
 */
public interface ServiceHandle {
    SerialExecutor getEventBus();

    void load() throws StorageException;

    void shutdown();
}
