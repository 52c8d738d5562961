/*
 * readSettings by default parses the preset's file through PresetStore.readConfig, and loadInto
 * applies a settings object within a SyncController.ApplyTask.
 */
package blob.sync5;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.settings3.SettingsException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

@SuppressWarnings("WeakerAccess")
public interface PresetLoader {
	default JsonObject readSettings(Preset preset) throws IOException {
		return PresetStore.readConfig(preset);
	}

	void loadInto(JsonObject settings, SyncController.ApplyTask applyTask)
			throws SettingsException, DevsonException, PresetException, TimeoutException, InterruptedException;
}
