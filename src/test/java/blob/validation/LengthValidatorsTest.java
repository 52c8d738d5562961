package blob.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Length rules of text settings: the WEP key of network.NetworkPage (5 or 13 characters), the track name of tracknode.TrackPanel (20), the access point key of mixer23.WifiApSettings (at least 8), and what a stored value becomes on restore (sync5.PresetBase applies format). */
class LengthValidatorsTest {

	@Test
	void wepKeyIsFiveOrThirteenCharactersAndARestoredTrackNameIsCut() {
		Validator key = new ExactLengthValidator(5, 13);
		assertTrue(key.isValid("abcde"));
		assertTrue(key.isValid("abcdefghijklm"));
		assertFalse(key.isValid("abcdef"));

		Validator name = new ExactLengthValidator(20);
		assertEquals("Lead vocal, stage le", name.format("Lead vocal, stage left"));
		assertEquals("Kick", name.format("Kick"));
	}

	@Test
	void accessPointKeyNeedsEightCharactersAndARestoredOneIsPadded() {
		Validator key = new MinLengthValidator();
		assertFalse(key.isValid("1234567"));
		assertTrue(key.isValid("12345678"));

		assertEquals("abc     ", key.format("abc"));
		assertEquals("123456789", key.format("123456789"));
	}
}
