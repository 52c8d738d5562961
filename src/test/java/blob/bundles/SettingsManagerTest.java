package blob.bundles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.device10.PartBase;
import blob.mixservice.OfflineConsoles;
import blob.storage.StorageDir;
import blob.storage.ZipArchive;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Settings profiles of an X32 connected offline (App Setup > Save/Load): "New" writes a profile, "Share" exports it as a bundle, and "Import" of that bundle (unpacked as popup.FileImporter does) brings the deleted profile back with its files. */
class SettingsManagerTest {

	private static List<String> files(SettingsInfo settings) {
		List<String> names = new ArrayList<>(List.of(settings.folder.dir.list()));
		Collections.sort(names);
		return names;
	}

	@Test
	void anExportedProfileIsImportedBack() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			SettingsManager saver = x32.service.saver;
			SettingsInfo prof = x32.onBus(() -> saver.createSettings("Prof1", null, x32.console.getContext(), false, false));
			List<String> written = files(prof);
			File bundle = Files.createTempFile("prof1", ".msz").toFile();
			SettingsManager.exportArchive(prof, bundle, x32.service.storage);
			SettingsManager.deleteSettings(prof);
			assertFalse(saver.listSettings().stream().anyMatch(s -> s.name.equals("Prof1")));

			File unpacked = Files.createTempDirectory("unpack").toFile();
			ZipArchive.extractFile(bundle, unpacked);
			SettingsInfo back = saver.cloneSettings(new StorageDir(unpacked), false, x32.service.storage);

			assertEquals("Prof1", back.name);
			assertTrue(saver.listSettings().stream().anyMatch(s -> s.name.equals("Prof1")));
			assertEquals(written, files(back));
			assertTrue(written.contains("layer.json"));
		}
	}

	/** "Show all" (settings4.UserSettingsPage) looks for a console's profiles in the folder they are saved in. */
	@Test
	void showAllLooksInTheFolderOfTheConsolesProfiles() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			PartBase part = x32.console.getContext();
			SettingsInfo prof = x32.onBus(() -> x32.service.saver.createSettings("Prof2", null, part, false, false));
			assertEquals(prof.folder.dir.getParentFile().getName(), part.mixer.getLatestFirmware(part.index).resolve().entry.name());
		}
	}

	/** Two profiles whose names differ only where the folder name puts a dash ("Band A", "Band-A") are both kept. */
	@Test
	void profilesWhoseNamesGiveOneFolderNameAreBothKept() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			PartBase part = x32.console.getContext();
			SettingsManager saver = x32.service.saver;
			x32.onBus(() -> saver.createSettings("Band A", null, part, false, false));
			x32.onBus(() -> saver.createSettings("Band-A", null, part, false, false));
			assertTrue(saver.listSettings().stream().anyMatch(s -> s.name.equals("Band A")));
			assertTrue(saver.listSettings().stream().anyMatch(s -> s.name.equals("Band-A")));
		}
	}
}
