package blob.version3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Firmware versions as the device descriptors read them, compared part by part to gate features. */
class DottedVersionTest {

	@Test
	void comparesNumericPartsAndIgnoresOnlyZeroTails() {
		DottedVersion gate = DottedVersion.of(1, 25);
		assertEquals(0, gate.compareTo(DottedVersion.parse("1.25", 2, 10)));
		assertEquals(1, gate.compareTo(DottedVersion.parse("1.26", 2, 10)));
		assertEquals(-1, gate.compareTo(DottedVersion.parse("1.3", 2, 10)));
		assertEquals(0, gate.compareTo(DottedVersion.parse("1.25.0", 3, 10)));
		assertEquals(1, gate.compareTo(DottedVersion.parse("1.25.2", 3, 10)));
		assertArrayEquals(new int[] {1, 0}, DottedVersion.parse("v1.x", 2, 10).getParts());
	}

	/** Versions as status2.DeviceCatalog lists a device's firmware range: the parts joined by dots, or the label a device gives its version (synthhost.SynthHost). */
	@Test
	void formatsAsDottedPartsOrItsLabel() {
		assertEquals("5.81", DottedVersion.of(5, 81).format());
		DottedVersion labelled = DottedVersion.of(1, 0);
		labelled.label = "1.8";
		assertEquals("1.8", labelled.format());
	}
}
