package blob.afs;

import blob.adapter3.Adapter;
import blob.log.LogDispatcher;

import java.io.IOException;

/**
 * Opens the storage folder of the console model chosen for the project, before it connects.
 */
public final class ModelLoader {

    private final ProjectScreen project;
    private Adapter adapter;

    ModelLoader(ProjectScreen project) {
        this.project = project;
    }

    /**
     * Opens (or creates) the model's folder in the app root.
     *
     * @throws IOException when the storage root is not ready or the folder cannot be made
     */
    public void load(Adapter model) throws IOException {
        // Both calls throw their IOException undeclared; this method declares it for them.
        project.storage.readyRoot();
        project.storage.accountFolder(model);
        adapter = model;
    }

    /** Opens the folder of the model loaded last again; failures are only logged. */
    public void load() {
        if (adapter == null)
            return;
        try {
            load(adapter);
        } catch (IOException e) {
            LogDispatcher.error("ModelLoader", "Could not open the model's folder: " + e.getMessage());
        }
    }
}
