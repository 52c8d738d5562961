package blob.model7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.devson.JsonObject;
import org.junit.jupiter.api.Test;

/** Saving a settings model (mixer12.ChannelConfig, rfdevice.RfDevice.save): the output carries the model's current version, so a reload is not converted again, and data kept from the old format is written back at the top level. */
class SettingsModelTest {

	static final class Config extends SettingsModel {
		@Override
		protected int computeModelVersion() {
			return 1; // mixer12.ChannelConfig's version
		}
	}

	@Test
	void savedSettingsCarryTheCurrentVersionAndTheOldData() {
		Config config = new Config();
		config.settingsData = new JsonObject().putInt("channels", 3);
		JsonObject saved = config.toSettings();
		assertEquals(1, saved.getInt("modelVersion", 0));
		assertEquals(3, saved.getInt("channels", 0));
	}
}
