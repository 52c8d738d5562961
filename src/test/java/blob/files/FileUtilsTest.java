package blob.files;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The folder work of the settings, backup, update, preset and cache stores: moving, copying and deleting trees, free names, whole byte files. */
class FileUtilsTest {

	@TempDir
	Path dir;

	private File folder(String path, String... files) throws IOException {
		File f = new File(dir.toFile(), path);
		f.mkdirs();
		for (String name : files) FileUtils.writeFileText(new File(f, name), path + "/" + name);
		return f;
	}

	private static String list(File folder) {
		String[] names = folder.list();
		if (names == null) return "missing";
		Arrays.sort(names);
		return String.join(" ", names);
	}

	@Test
	void settingsMoveLeavesSubfoldersAndBackupRestoreMergesTheTree() throws IOException {
		// bundles.SettingsManager: files only, subfolders stay where they are
		File settings = folder("old", "a.json", "b.json");
		folder("old/sub", "c.json");
		File moved = folder("new");
		FileUtils.moveFiles(settings, moved, false, null);
		assertEquals("sub", list(settings));
		assertEquals("a.json b.json", list(moved));

		// afq.BackupManager: the whole tree, merged into existing folders, one file held back by the filter
		File backup = folder("backup", "a.json", "keep.lock");
		folder("backup/sub", "c.json");
		File target = folder("target", "a.json");
		folder("target/sub", "d.json");
		File held = new File(backup, "keep.lock");
		FileUtils.moveFiles(backup, target, true, child -> !child.equals(held));
		assertEquals("keep.lock", list(backup));
		assertEquals("a.json sub", list(target));
		assertEquals("c.json d.json", list(new File(target, "sub")));
		assertEquals("backup/a.json\n", FileUtils.readFileText(new File(target, "a.json")));
	}

	@Test
	void updateCopyOverwritesOnlyWhenAskedAndDeletingTakesTheWholeTree() throws IOException {
		File update = folder("update", "app.jar");
		folder("update/lib", "x.jar");
		File install = folder("install", "app.jar", "user.cfg");
		FileUtils.copyDirectory(update, install, false);
		assertEquals("install/app.jar\n", FileUtils.readFileText(new File(install, "app.jar")));
		assertEquals("update/lib/x.jar\n", FileUtils.readFileText(new File(install, "lib/x.jar")));
		FileUtils.copyDirectory(update, install, true);
		assertEquals("update/app.jar\n", FileUtils.readFileText(new File(install, "app.jar")));
		assertEquals("app.jar lib user.cfg", list(install));

		// popup.FileImporter empties its folder, the stores delete theirs with all content
		File imports = folder("imports", "old.json");
		folder("imports/nested/deeper", "x.json");
		assertTrue(FileUtils.clearDirectory(imports));
		assertEquals("", list(imports));
		assertTrue(FileUtils.deleteDirectory(install));
		assertFalse(install.exists());
	}

	@Test
	void installedPresetTakesTheNextFreeNumberedName() throws IOException {
		File presets = folder("presets", "gate.json", "gate-0.json", "v1.2.json", "plain");
		assertEquals("gate-1.json", FileUtils.nextAvailableFile(new File(presets, "gate.json")).getName());
		assertEquals("v1.2-0.json", FileUtils.nextAvailableFile(new File(presets, "v1.2.json")).getName());
		assertEquals("plain-0", FileUtils.nextAvailableFile(new File(presets, "plain")).getName());
		assertEquals(presets, FileUtils.nextAvailableFile(new File(presets, "gate.json")).getParentFile());
	}

	@Test
	void bytesComeBackWholeFromCacheFilesAndImportedStreams() throws IOException {
		byte[] data = new byte[2500];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		File cached = new File(dir.toFile(), "slot.bin");
		FileUtils.writeFileBytes(cached, data); // cache.FileCache store and load
		assertArrayEquals(data, FileUtils.readFileBytes(cached));

		InputStream trickle = new ByteArrayInputStream(data) { // a stream that hands out short reads
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 700));
			}
		};
		File imported = new File(dir.toFile(), "imported.bin");
		FileUtils.copyStreamToFile(imported, trickle);
		assertArrayEquals(data, FileUtils.readFileBytes(imported));
		assertArrayEquals(data, FileUtils.readAllBytes(new ByteArrayInputStream(data)));
	}
}
