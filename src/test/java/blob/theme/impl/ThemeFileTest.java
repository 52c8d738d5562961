package blob.theme.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import org.junit.jupiter.api.Test;

/** Finding the saved theme by its file name (theme4.ThemeHandler.find): bundled themes answer to "int-" plus their file and to their old names, user themes to their own file only. */
class ThemeFileTest {

	private static String matches(ThemeFile theme, String... names) {
		StringBuilder b = new StringBuilder();
		for (String n : names) b.append(theme.matchesFileName(n)).append(' ');
		return b.toString().trim();
	}

	@Test
	void savedFileNameFindsItsTheme() {
		// as theme5.ThemeStore.builtInThemes lists them
		ThemeFile bundled = new ThemeFile.BundledThemeFile("Default", "default.css", "int-dark");
		ThemeFile user = new ThemeFile("Mine", 5L, new File("themes", "mine.css"), "default.css");
		assertEquals("true true false", matches(bundled, "int-default.css", "int-dark", "default.css"));
		assertEquals("true", matches(user, "mine.css")); // its file sits in a folder: only the name counts
	}
}
