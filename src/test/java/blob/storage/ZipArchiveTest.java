package blob.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Backup archives: a folder and written entries are zipped and extracted again; an entry that climbs out of the target is skipped. */
class ZipArchiveTest {

	@TempDir
	Path tmp;

	@Test
	void folderAndStreamEntriesComeBackAndEscapingEntriesAreSkipped() throws Exception {
		Path source = tmp.resolve("source");
		Files.createDirectories(source.resolve("scenes"));
		Files.writeString(source.resolve("scenes/a.scn"), "scene A");
		Files.writeString(source.resolve("skip.tmp"), "temp");
		ZipArchive archive = new ZipArchive();
		archive.filter = name -> !name.endsWith(".tmp");
		archive.addDirectory(source.toFile());
		archive.addStream(out -> out.write("{}".getBytes()), "settings.json");
		archive.addStream(out -> out.write(1), "../outside.txt");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		archive.writeTo(zip);

		Path target = tmp.resolve("restore");
		ZipArchive.extract(new ByteArrayInputStream(zip.toByteArray()), target.toFile());

		assertEquals("scene A", Files.readString(target.resolve("scenes/a.scn")));
		assertEquals("{}", Files.readString(target.resolve("settings.json")));
		assertFalse(Files.exists(target.resolve("skip.tmp")));
		assertFalse(Files.exists(tmp.resolve("outside.txt")));
	}

	@Test
	void extraFilesKeepTheirNamesAndARepeatedNameKeepsTheFirst() throws Exception {
		// As bundles.SettingsManager.exportArchive adds the settings folder, then each extra file under its own name.
		Path folder = tmp.resolve("settings");
		Files.createDirectories(folder);
		Files.writeString(folder.resolve("logo.png"), "first");
		Path extra = tmp.resolve("extra.png");
		Files.writeString(extra, "second");
		ZipArchive archive = new ZipArchive();
		archive.addDirectory(folder.toFile());
		archive.addFileAs(extra.toFile(), "images/extra.png");
		archive.addFileAs(extra.toFile(), "logo.png");
		Path zip = tmp.resolve("export.zip");
		archive.writeToFile(zip.toFile());

		Path target = tmp.resolve("restore");
		ZipArchive.extractFile(zip.toFile(), target.toFile());
		assertEquals("second", Files.readString(target.resolve("images/extra.png")));
		assertEquals("first", Files.readString(target.resolve("logo.png")));
	}

	@Test
	void folderEntriesOfAnImportedArchiveBecomeFolders() throws Exception {
		// As popup.FileImporter unpacks an archive made elsewhere, which lists its folders as entries of their own.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("scenes/"));
			out.putNextEntry(new ZipEntry("scenes/a.scn"));
			out.write("scene A".getBytes());
			out.putNextEntry(new ZipEntry("empty/"));
		}

		Path target = tmp.resolve("import");
		ZipArchive.extract(new ByteArrayInputStream(zip.toByteArray()), target.toFile());
		assertEquals("scene A", Files.readString(target.resolve("scenes/a.scn")));
		assertTrue(Files.isDirectory(target.resolve("empty")));
	}
}
