/*
 * Adds file storage to the JSON-mapped store. A StorageDir, which must be set first, resolves the
 * subclass's file name. scheduleSave writes the output of load() through the resolver, and read
 * parses the file and binds it with migration.
 */
package blob.settings3;

import blob.errors.StateException;
import blob.devson.DevsonRuntimeException;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.storage.StorageDir;
import lombok.SneakyThrows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class FileSettingsStore extends AbstractSettingsStore {
    protected StorageDir fileResolver;


    public final void setFileResolver(StorageDir fileResolver) {
        this.fileResolver = fileResolver;
    }

    @SneakyThrows
    public final void scheduleSave() {
        // Copied to a local so the null check and the saveFile call use the same resolver.
        StorageDir resolver = this.fileResolver;
        // @SneakyThrows lets this checked IOException escape although the method declares none.
        if (resolver == null) throw new IOException("IO not ready");
        resolver.saveFile(getFileName(), file -> {
            JsonObject json = load();
            new JsonParser().save(json, file);
        });
    }

    public void read() throws IOException {
        JsonObject json = loadFile();
        try {
            // Passing true migrates the file's contents before binding; a binding failure is
            // rethrown as an IOException with the StateException as cause.
            save(json, true);
        }
        catch (StateException e) {
            throw new IOException(e);
        }
    }

    protected final JsonObject loadFile() throws IOException {
        if (fileResolver == null) throw new IOException("IO not ready");
        File settingsSource;
        // For a missing file, the FileNotFoundException message names only the last component of
        // the path.
        if (!(settingsSource = fileResolver.fileFor(getFileName())).exists())
            throw new FileNotFoundException(settingsSource.getName() + " not found");

        try {
            return new JsonParser().parseFile(settingsSource);
        }
        catch (IOException e) {
            throw new IOException("Error while loading settings: " + e, e);
        }
        catch (DevsonRuntimeException ex) {
            // Parser runtime errors become checked IOExceptions that carry only the original
            // message.
            throw new IOException("Could not load settings: " + ex.getMessage());
        }
    }

    protected abstract String getFileName();
}
