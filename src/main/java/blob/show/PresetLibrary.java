/*
 * Source of routable presets, with default helpers that load preset descriptions and preset bytes
 * from bundled assets through SessionManager.AssetLoader.
 */
package blob.show;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.effects.Preset;
import blob.files.FileUtils;
import blob.presets7.PresetData;
import blob.session5.SessionManager;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

public interface PresetLibrary {
    int count();

    void setRoute(Slot slot, int index) throws IOException;

    Iterable<? extends Slot> slots(int mode);

    /**
     * Reads the whole JSON file and closes the stream before walking the entries, then adds one
     * PresetData per object under items, typed with mode. Absent keys give an empty name, 0 for v
     * and modelId, and a data path of assetDir plus a slash; a missing items array adds nothing.
     */
    default void loadItems(String assetDir, String jsonName, int mode, List<Preset> out) throws IOException {
        JsonParser parser = new JsonParser();
        JsonObject root;
        try (BufferedInputStream in = new BufferedInputStream(SessionManager.AssetLoader.open(assetDir + '/' + jsonName))) {
            String jsonText = FileUtils.readStreamText(in);
            root = parser.parseReader(new StringReader(jsonText));
        }

        for (JsonObject entry
                : root.getObjectArray("items", new JsonObject[0])) {
            PresetData data = new PresetData();
            data.presetType = mode;
            data.presetName = entry.getString("name", "");
            data.variant = entry.getInt("v", 0);
            data.slot = entry.getInt("modelId", 0);
            data.path = assetDir + '/' + entry.getString("data", "");
            out.add(data);
        }
    }

    default byte[] readData(PresetData data) throws IOException {
        try (InputStream in = new BufferedInputStream(SessionManager.AssetLoader.open(data.path))) {
            return FileUtils.readAllBytes(in);
        }
    }
}
