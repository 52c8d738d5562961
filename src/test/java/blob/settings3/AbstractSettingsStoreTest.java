package blob.settings3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.migration.Migration;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;

import org.junit.jupiter.api.Test;

/** Settings stores: stored settings are migrated up to the model version, bound to the fields, and saved with that version. */
class AbstractSettingsStoreTest {

	static final class MeterSettings extends AbstractSettingsStore {
		@FieldInfo
		public int peakHold = 1;
		@FieldInfo
		public String scale = "dB";
		@FieldInfo
		public boolean peakMarker = true;
		private final MigrationChain chain = new MigrationChain();

		MeterSettings() {
			chain.addGroup(new MigrationGroup(2).addMigration(new Migration.ValueMigration("peakHold", 0, 3)));
		}

		@Override
		protected MigrationChain getBackend() {
			return chain;
		}
	}

	@Test
	void storedSettingsAreMigratedBoundAndSavedBack() throws Exception {
		MeterSettings settings = new MeterSettings();
		settings.save(new JsonObject().putInt("modelVersion", 2).putInt("peakHold", 0), true);
		assertEquals(0, settings.peakHold);

		settings.save(new JsonObject().putInt("modelVersion", 1).putInt("peakHold", 0).putString("scale", "VU"), true);
		assertEquals(3, settings.peakHold);
		assertEquals("VU", settings.scale);

		JsonObject saved = settings.load();
		assertEquals(2, saved.getInt("modelVersion", 0));
		assertEquals(3, saved.getInt("peakHold", 0));
		assertTrue(saved.getBoolean("peakMarker", false));
		assertFalse(settings.saveIfChanged(saved));
		assertTrue(settings.saveIfChanged(saved.putInt("peakHold", 5)));
		assertEquals(5, settings.peakHold);
	}
}
