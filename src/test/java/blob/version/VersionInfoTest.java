package blob.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The build's version from the jar manifest (crash reports, update check): outside a jar it is "dev (0)", a jar without a version code gives code 0; both count as unversioned. */
class VersionInfoTest {

	@Test
	void manifestVersionOrDevFallback() {
		VersionInfo dev = new VersionInfo();
		dev.readManifest(VersionInfoTest.class);
		assertEquals("dev (0)", dev.toString());
		assertTrue(dev.isUnversioned());

		VersionInfo jar = new VersionInfo();
		jar.readManifest(Test.class);
		assertEquals(Test.class.getPackage().getImplementationVersion() + " (0)", jar.toString());
		assertTrue(jar.isUnversioned());
		assertFalse(new VersionInfo("1.2", 12).isUnversioned());
	}
}
