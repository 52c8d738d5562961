package blob.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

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
}
