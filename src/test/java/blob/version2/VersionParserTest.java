package blob.version2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The console's banner gives the firmware version: the text after the last "V" joined to the final number. */
class VersionParserTest {

	@Test
	void versionIsTakenFromTheBanner() {
		assertEquals("1.6.42", VersionParser.extractVersion("xV1.6 build 42"));
		assertNull(VersionParser.extractVersion("iDR8"));
	}
}
