/*
 * Fills in storage, the message queue and the global settings with new defaults where a subclass
 * left them null; values already set are kept. The queue default is a BoundedMessageQueue named
 * "msg-queue".
 */
package blob.mixservice;

import blob.util2.SerialExecutor;
import blob.config5.GlobalSettings;
import blob.core.BoundedMessageQueue;
import blob.storage.StorageManager;

public class ServiceDefaults {
    protected StorageManager storage;
    protected GlobalSettings config;
    protected SerialExecutor queue;

    protected final void initDefaults() {
        if (storage == null) {
            storage = new StorageManager();
        }
        if (queue == null) {
            queue = new BoundedMessageQueue("msg-queue");
        }
        if (config == null) {
            config = new GlobalSettings();
        }
    }
}
