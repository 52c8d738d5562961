package blob.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Settings files are saved through a temp file and a backup, a save cut off after the backup is recovered on read, and one cut off earlier leaves a temp file the next save reuses. */
class SafeWriteTest {

	@TempDir
	Path dir;

	@Test
	void saveReplacesTheFileAndAnInterruptedSaveIsRecovered() throws Exception {
		File folder = dir.toFile();
		FileUtils.safeWrite(folder, "settings.json", f -> FileUtils.writeFileText(f, "old")); // the first save, with no file yet

		FileUtils.safeWrite(folder, "settings.json", f -> FileUtils.writeFileText(f, "new"));

		assertEquals("new\n", FileUtils.readFileText(FileUtils.resolveWithRecovery(folder, "settings.json")));
		assertEquals("[settings.json]", Arrays.toString(folder.list()));

		// cut off between the backup and the swap: target gone, temp and backup left
		new File(folder, "settings.json").delete();
		FileUtils.writeFileText(new File(folder, "settings.json.bak"), "new");
		FileUtils.writeFileText(new File(folder, "settings.json.tmp"), "newer");

		File read = FileUtils.resolveWithRecovery(folder, "settings.json");
		assertEquals("settings.json", read.getName());
		assertEquals("newer\n", FileUtils.readFileText(read));

		// cut off while writing the temp file: the file stays, the next save reuses the temp file
		FileUtils.writeFileText(new File(folder, "settings.json.tmp"), "half");
		FileUtils.safeWrite(folder, "settings.json", f -> FileUtils.writeFileText(f, "newest"));
		assertEquals("newest\n", FileUtils.readFileText(FileUtils.resolveWithRecovery(folder, "settings.json")));
	}
}
