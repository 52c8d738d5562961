package blob.results;

import blob.devson.JsonObject;
import blob.devson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The result.json of a screenshot run: the manifest of the screenshots taken, or the error that
 * stopped the run.
 */
public final class ResultFile {
    private final File file;

    public ResultFile(File file) {
        this.file = file;
    }

    /**
     * Writes the file once: the manifest as the document, or, for a failed run, an object whose
     * "error" holds the failure. A null manifest without an error gives an empty object.
     */
    public void write(Throwable error, JsonObject manifest) {
        JsonObject result = manifest != null ? manifest : new JsonObject();
        if (error != null) {
            // Some exceptions carry no message; their class name is written instead.
            result.putString("error", error.getMessage() != null ? error.getMessage() : error.toString());
        }
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.write(file.toPath(), new JsonParser().serialize(result).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The run ends right after this call, so the failure can only be reported here.
            e.printStackTrace();
        }
    }
}
