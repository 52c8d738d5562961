/*
 * Maps the store's own fields to and from a JSON object. load serializes this object and stamps
 * the JSON with the backend's version. save can first migrate the incoming JSON through the
 * backend's chain, then binds it onto the fields.
 */
package blob.settings3;

import blob.errors.StateException;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.migration.MigrationChain;

public abstract class AbstractSettingsStore implements SettingsStore {
    @Override
    public JsonObject load() {
        JsonObject json;
        try {
            json = DevsonMapper.toDevsonObject(this, false);
        } catch (DevsonException e) {
            // If serialization fails, load returns an empty object instead of throwing.
            return new JsonObject();
        }
        getBackend().writeVersion(json);
        return json;
    }

    @Override
    public void save(JsonObject json, boolean migrate) throws StateException {
        // Migration runs before binding, so the fields receive JSON already brought to the chain's
        // current shape.
        if (migrate) getBackend().migrateAll(json);
        try {
            Binder.bind(this, json, false);
        }
        catch (IllegalArgumentException | DevsonException e) {
            throw new StateException();
        }
    }

    protected abstract MigrationChain getBackend();
}
