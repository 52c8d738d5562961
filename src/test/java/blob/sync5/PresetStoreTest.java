package blob.sync5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.files.FileException;
import blob.storage.StorageDir;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The preset library on disk as sync5.SyncController and vsc.VirtualSoundcheck use it: presets listed by key with folders first, read from their meta and console meta, found by display name, saved under a new name, and browsed into folders and back. */
class PresetStoreTest {

	@TempDir
	Path root;

	@Test
	void presetsAreListedByKeyAndFoundByDisplayName() throws IOException {
		PresetStore store = store();
		File dir = root.resolve("presets").toFile();
		write(new File(dir, "eq-Live.json"), "eq", "Live", 5);
		write(new File(dir, "gate-Soft.json"), "gate", "Soft", -1);
		Files.writeString(new File(dir, "broken.json").toPath(), "{\"meta\":{\"name\":\"Broken\",\"type\":\"eq\"}}");
		Files.writeString(new File(dir, "notes.txt").toPath(), "{}");
		assertTrue(new File(dir, "Band").mkdir());

		assertEquals(List.of("Band", "Live"), names(store.listPresets("eq")));
		assertEquals(List.of("Band", "Live", "Soft"), names(store.listPresets(null)).stream().sorted().toList());
		Preset live = store.findPreset("Live", "eq");
		assertEquals("eq SX 3 5 1234", live.key + " " + live.modelName + " " + live.modelId + " " + live.scope + " " + live.lastModified());
		assertNull(store.findPreset("Soft", "eq"));
		assertEquals(-1, store.findPreset("Soft", "gate").scope);
	}

	@Test
	void savingUnderANewNameMovesTheFileAndKeepsItsContent() throws IOException {
		PresetStore store = store();
		File dir = root.resolve("presets").toFile();
		write(new File(dir, "eq-Live.json"), "eq", "Live", 5);
		write(new File(dir, "eq-Old-Show.json"), "eq", "Old Show", 5);
		Preset live = store.findPreset("Live", "eq");

		Preset saved = store.saveAs(live, "Live 2");
		assertEquals(new File(dir, "eq-Live-2.json"), saved.file);
		assertFalse(new File(dir, "eq-Live.json").exists());
		assertEquals("Live 2", store.findPreset("Live 2", "eq").getDisplayName());
		JsonObject content = PresetStore.readConfig(saved);
		assertEquals("Live 2", content.getObject("meta").getString("name", null));
		assertEquals("kept", content.getString("body", null));
		assertThrows(FileException.class, () -> store.saveAs(store.findPreset("Live 2", "eq"), "Old Show"));
	}

	@Test
	void choosingAFolderEntersItAndChoosingItAgainGoesBackUp() throws IOException {
		PresetStore store = store();
		Preset band = store.openPreset("Band");
		assertTrue(band.isFolder());
		write(new File(band.file, "eq-Inner.json"), "eq", "Inner", 5);
		assertNull(store.current());

		store.updateRoot(band);
		assertEquals(band.file, store.current().getFile());
		assertEquals(List.of("Inner"), names(store.listPresets("eq")));
		store.updateRoot(band);
		assertNull(store.current());
		store.updateRoot(fromFile(root.resolve("presets").toFile()));
		assertNull(store.current());
		assertEquals(List.of("Band"), names(store.listPresets("eq")));
	}

	@Test
	void openingAFolderBeforeAnyListingStillListsEveryPreset() throws IOException {
		PresetStore store = store();
		write(root.resolve("presets/eq-Live.json").toFile(), "eq", "Live", 5);
		store.openPreset("Band");
		assertEquals(List.of("Band", "Live"), names(store.listPresets("eq")));
	}

	private PresetStore store() {
		PresetStore.instance = null;
		PresetStore store = PresetStore.getInstance(new StorageDir(root.toFile()));
		assertSame(store, PresetStore.getInstance(new StorageDir(root.toFile())));
		return store;
	}

	private static Preset fromFile(File file) {
		Preset preset = new Preset();
		preset.file = file;
		return preset;
	}

	private static void write(File file, String key, String name, int scope) throws IOException {
		JsonObject meta = new JsonObject().putLong("lastModified", 1234).putString("name", name).putString("type", key);
		JsonObject consoleMeta = new JsonObject().putString("model", "SX").putInt("id", 3);
		JsonObject preset = new JsonObject().putObject("meta", meta).putObject("consoleMeta", consoleMeta).putString("body", "kept");
		if (scope != -1) preset.putInt("scope", scope);
		new JsonParser().save(preset, file);
	}

	private static List<String> names(List<Preset> presets) {
		List<String> names = new ArrayList<>();
		for (Preset preset : presets) names.add(preset.getDisplayName());
		return names;
	}
}
