package blob.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Level;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The updater's log file: each run appends "millis LEVEL: [tag] message" lines, indented one space per 100 level points below SEVERE. */
class FileLoggerTest {

	@Test
	void eachRunAppendsItsTaggedLines(@TempDir Path dir) throws Exception {
		File file = dir.resolve("updater.log").toFile();
		FileLogger first = new FileLogger(file); // as desktop update.Updater.main opens it
		first.info("Updater", "Checking");
		first.close();
		FileLogger second = new FileLogger(file);
		second.error("Updater", "Update failed: disk");
		second.debug("Jar", "copied");
		second.close();

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(3, lines.size());
		String info = Level.INFO.getLocalizedName(), severe = Level.SEVERE.getLocalizedName();
		assertTrue(lines.get(0).matches("\\d+ " + info + ":   \\[Updater\\] Checking"), lines.get(0));
		assertTrue(lines.get(1).matches("\\d+ " + severe + ": \\[Updater\\] Update failed: disk"), lines.get(1));
		assertTrue(lines.get(2).matches("\\d+ " + info + ":   \\[Jar\\] copied"), lines.get(2));
	}
}
