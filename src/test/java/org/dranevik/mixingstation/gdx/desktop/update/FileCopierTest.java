package org.dranevik.mixingstation.gdx.desktop.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Installing an update: the unpacked tree is copied into the program folder, replacing old files; a missing source is an error. */
class FileCopierTest {

	@Test
	void updateTreeReplacesTheInstalledFiles(@TempDir Path tmp) throws IOException {
		Path unpacked = Files.createDirectories(tmp.resolve("unpacked/lib/natives"));
		Files.writeString(tmp.resolve("unpacked/app.jar"), "new");
		Files.writeString(unpacked.resolve("gl.so"), "gl");
		Path installed = Files.createDirectories(tmp.resolve("installed/lib"));
		Files.writeString(tmp.resolve("installed/app.jar"), "old");

		FileCopier.copyDirectory(tmp.resolve("unpacked").toFile(), tmp.resolve("installed").toFile());

		assertEquals("new", Files.readString(tmp.resolve("installed/app.jar")));
		assertEquals("gl", Files.readString(installed.resolve("natives/gl.so")));
		assertFalse(Files.exists(tmp.resolve("installed/unpacked")));
		assertThrows(IOException.class, () -> FileCopier.copyDirectory(new File(tmp.toFile(), "none"), installed.toFile()));
	}
}
