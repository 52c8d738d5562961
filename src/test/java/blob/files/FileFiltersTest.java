package blob.files;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Listing a folder by suffix: every filter must pass for FileUtils.listFilesWithSuffix, any one for the image list of atlas.ImageCache. */
class FileFiltersTest {

	private static String[] sorted(String[] names) {
		Arrays.sort(names);
		return names;
	}

	@Test
	void listingKeepsOnlyFilesWithTheSuffix(@TempDir Path dir) throws IOException {
		for (String name : new String[] {"a.mix", "b.mix", "c.json", "mix"}) {
			new File(dir.toFile(), name).createNewFile();
		}
		assertArrayEquals(new String[] {"a.mix", "b.mix"}, sorted(FileUtils.listFilesWithSuffix(dir.toFile(), ".mix")));
		assertEquals(0, FileUtils.listFilesWithSuffix(new File(dir.toFile(), "missing"), ".mix").length);
	}

	@Test
	void anyFilterAcceptsEachSuffixAndNothingWhenEmpty() {
		CompositeFileFilter images = new CompositeFileFilter.AnyFileFilter();
		assertFalse(images.accept(new File("logo.png")));
		images.addFilter(new SuffixFileFilter(".png"));
		images.addFilter(new SuffixFileFilter(".jpg"));
		assertEquals("true true false", images.accept(new File("logo.png")) + " " + images.accept(new File("photo.jpg")) + " " + images.accept(new File("notes.txt")));
	}
}
