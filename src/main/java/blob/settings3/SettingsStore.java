/*
 * A source of settings as JSON, read with load and written back with save, which can migrate the
 * input first.
 */
package blob.settings3;

import blob.errors.StateException;
import blob.devson.JsonObject;

public interface SettingsStore {
    JsonObject load();

    void save(JsonObject changedSettings, boolean migrate) throws SettingsException, StateException;

    default boolean saveIfChanged(JsonObject changedSettings) throws SettingsException, StateException {
        // Compares the store's current JSON with the given one and saves, without migration, only
        // when they differ; the result tells whether a save happened.
        boolean changed = !(load().equals(changedSettings));
        if (changed) save(changedSettings, false);
        return changed;
    }
}
