package blob.settings4;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.afs.ProjectScreen;
import blob.config5.GlobalSettings;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.mixservice.MixService;
import blob.nav3.Screen;
import blob.storage.StorageDir;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An App Setup page that commits changed user settings stores the global settings file. */
class SettingsPageTest {

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	void aChangedUserSettingIsWrittenToTheGlobalSettingsFile(@TempDir File dir) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
		GlobalSettings platform = new GlobalSettings();
		platform.setFileResolver(new StorageDir(dir));
		ProjectScreen project = (ProjectScreen) unsafe.allocateInstance(ProjectScreen.class);
		set(MixService.class, project, "platform", platform);
		SettingsPage page = (SettingsPage) unsafe.allocateInstance(SettingsPage.class);
		set(Screen.class, page, "service", project);
		page.settings = platform.userAppSettings;
		page.baseline = platform.userAppSettings.load();
		page.baseline.putBoolean("mE", true); // Mute Enable switched on

		page.commitChanges();

		JsonObject saved = new JsonParser().parseFile(new File(dir, "globalSettings.dson"));
		assertTrue(saved.getObject("userAppSettings").getBoolean("mE", false));
	}
}
