/*
 * Mutable record of one saved settings folder: its name, its seconds timestamp, console
 * identifiers, the ids of bundles whose files are present, the folder, the parsed meta JSON and
 * the extra file paths.
 */
package blob.bundles;

import blob.devson.JsonObject;
import blob.storage.StorageDir;

import java.util.ArrayList;
import java.util.List;

public final class SettingsInfo {
    public String name;
    public long timestamp;
    public int consoleId;
    public int consoleModelId;
    public String consoleModel;
    public final List<Integer> scopes = new ArrayList();
    public StorageDir folder;
    public JsonObject meta;
    public List<String> extFiles = new ArrayList();
}
