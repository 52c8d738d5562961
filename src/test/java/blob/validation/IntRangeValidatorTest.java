package blob.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The port fields: only digits can be typed, and only a number inside the range is taken. */
class IntRangeValidatorTest {

	@Test
	void portFieldsTakeDigitsInsideTheirRange() {
		Validator port = new IntRangeValidator(1025, 65534); // as settings4.NetworkSettingsPage sets it
		assertTrue(port.acceptsChar("", '0'));
		assertTrue(port.acceptsChar("8", '9'));
		assertFalse(port.acceptsChar("8", '-'));
		assertFalse(port.acceptsChar("8", 'a'));

		assertTrue(port.isValid("1025"));
		assertTrue(port.isValid("65534"));
		assertFalse(port.isValid("1024"));
		assertFalse(port.isValid("65535"));
		assertFalse(port.isValid(""));
	}
}
