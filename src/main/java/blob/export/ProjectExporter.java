/*
 * Exports the brand list from BaseMixer.buildBrands as a DeviceCatalog, which is converted to a
 * JsonObject and saved by JsonParser to the file at the given path.
 */
package blob.export;

import blob.status2.DeviceCatalog;
import blob.mixer15.BaseMixer;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;

public final class ProjectExporter {
    public static void exportProject(String path) throws FileNotFoundException {
        JsonObject o = DevsonMapper.toDevsonObject(new DeviceCatalog(BaseMixer.buildBrands().brands), true);
        new JsonParser().save(o, new File(path));
    }
}
