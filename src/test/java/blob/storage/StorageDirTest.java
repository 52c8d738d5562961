package blob.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Imported config files (controllers.MidiManager, page.LayoutManager): an older raw file is read, its names and labels made text (nested objects too) and written as .json beside it; a .json file is read as it is; a file with neither is not found. */
class StorageDirTest {

	@TempDir
	Path dir;

	@Test
	void olderFileIsConvertedOnceAndSavedAsJson() throws Exception {
		File old = dir.resolve("desk.mmp").toFile();
		Files.writeString(old.toPath(), "{\"name\": [\"12\", \"13\"], \"level\": 3, \"devices\": [{\"label\": 7, \"port\": 2}]}");

		JsonObject loaded = StorageDir.loadConfig(old, ".mmp", o -> StorageDir.stringifyValues(o, "name", "label"));

		assertEquals(List.of("12", "13"), loaded.entries.get("name").values); // the older format quotes array values; read as numbers, made text again
		assertEquals(3, loaded.getInt("level", 0));
		JsonObject device = loaded.getObjectArray("devices", null)[0];
		assertEquals(List.of("7"), device.entries.get("label").values);
		assertEquals(2, device.getInt("port", 0));
		File json = dir.resolve("desk.json").toFile();
		assertTrue(json.exists());
		assertEquals(List.of("7"), new JsonParser().parseFile(json).getObjectArray("devices", null)[0].entries.get("label").values);

		Files.writeString(json.toPath(), "{\"level\": 4}");
		assertEquals(4, StorageDir.loadConfig(json, ".mmp", o -> o.putInt("level", 9)).getInt("level", 0)); // read as it is, no modifier

		assertThrows(FileNotFoundException.class, () -> StorageDir.loadConfig(dir.resolve("none.json").toFile(), ".mmp", o -> { }));
	}

	@Test
	void subfoldersAreMadeOnceAndAFileInTheWayIsRefused() throws Exception {
		StorageDir root = new StorageDir(dir.toString());
		assertTrue(root.isReady());
		StorageDir shows = root.getOrCreateFolder("shows");
		assertTrue(shows.isReady());
		assertEquals(shows.dir, root.getOrCreateFolder("shows").dir);
		Files.writeString(dir.resolve("notes"), "x");
		assertThrows(IOException.class, () -> root.getOrCreateFolder("notes"));
		assertEquals(1, root.listSubfolders().size());
		assertFalse(StorageDir.invalid().isReady());
	}
}
