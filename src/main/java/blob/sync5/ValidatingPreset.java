/*
 * Preset base that migrates incoming settings and stamps outgoing settings with a version and
 * console metadata from the device context; its storage is the mixer's meter view.
 */
package blob.sync5;

import blob.devson.JsonObject;
import blob.migration.MigrationChain;
import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.settings3.SettingsException;
import lombok.SneakyThrows;

@SuppressWarnings("WeakerAccess")
public abstract class ValidatingPreset extends PresetBase implements PresetSource {
    protected volatile boolean cancelled;

    public ValidatingPreset(MixerBase<?> mixer, ListenerHub listeners) {
        super(mixer, mixer.createMeterView(), listeners);
    }

    /**
     * The object is assigned before migration runs, so when SettingsException is thrown, settings
     * already holds the object that migrateAll was given.
     */
    @SneakyThrows
    @Override
    public final void setSettings(JsonObject object) throws SettingsException {
        super.setSettings(object);
        MigrationChain validator = createValidator();
        validator.migrateAll(object);
        if (validator.anyMigrated)
            throw new SettingsException();
    }

    protected MigrationChain createValidator() {
        return new MigrationChain();
    }

    /**
     * The output has the buildSettings keys, a version written by createValidator, and consoleMeta
     * with model, modelId and id, which PresetStore.buildPreset requires when reading the file
     * back.
     */
    @Override
    public final JsonObject getSettings() {
        JsonObject consoleMeta = new JsonObject();
        PartBase ctx = device.getContext();
        consoleMeta.putString("model", ctx.getName());
        consoleMeta.putInt("modelId", ctx.index);
        consoleMeta.putInt("id", ctx.mixer.getId());

        JsonObject result = buildSettings();
        createValidator().writeVersion(result);
        result.putObject("consoleMeta", consoleMeta);
        return result;
    }
}
