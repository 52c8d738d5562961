package blob.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The watcher that theme6.ThemeLoader polls to reload a theme: each change of the file is reported once, a missing file never, its return again. */
class FileWatcherTest {

	@Test
	void eachChangeIsReportedOnce(@TempDir Path dir) throws IOException {
		File theme = dir.resolve("theme.json").toFile();
		theme.createNewFile();
		theme.setLastModified(1_000_000L);
		FileWatcher watcher = FileUtils.newFileWatcher(theme);
		StringBuilder seen = new StringBuilder().append(watcher.hasChanged());

		theme.setLastModified(2_000_000L);
		seen.append(' ').append(watcher.hasChanged()).append(' ').append(watcher.hasChanged());
		theme.delete();
		seen.append(' ').append(watcher.hasChanged());
		theme.createNewFile();
		theme.setLastModified(2_000_000L);
		seen.append(' ').append(watcher.hasChanged());

		assertEquals("false true false false true", seen.toString());
	}
}
