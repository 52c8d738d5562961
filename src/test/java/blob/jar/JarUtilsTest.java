package blob.jar;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The updater's check of a downloaded update (update.JarUpdater): classes without a signature, or no manifest at all, are refused. */
class JarUtilsTest {

	@Test
	void unsignedUpdatesAreRefused(@TempDir Path dir) throws Exception {
		Manifest man = new Manifest();
		man.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		man.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "blob.App");
		File unsigned = dir.resolve("update.zip").toFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(unsigned), man)) {
			out.putNextEntry(new JarEntry("blob/App.class"));
			out.write(new byte[] { (byte) 0xCA, (byte) 0xFE });
			out.closeEntry();
		}
		assertFalse(JarUtils.verifyJar(unsigned, null));

		File bare = dir.resolve("bare.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(bare))) {
			out.putNextEntry(new ZipEntry("blob/App.class"));
			out.write(1);
			out.closeEntry();
		}
		assertFalse(JarUtils.verifyJar(bare, null));
	}
}
