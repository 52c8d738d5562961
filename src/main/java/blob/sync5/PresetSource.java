/*
 * createPreset stamps a new Preset with the given display name, the current time and getName() as
 * key.
 */
package blob.sync5;

import blob.devson.JsonObject;

public interface PresetSource {
    String getName();

    JsonObject getSettings();

    default Preset createPreset(String name) {
        Preset preset = new Preset();
        preset.displayName = name;
        preset.timestamp = System.currentTimeMillis();
        preset.key = getName();
        return preset;
    }
}
