package blob.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The number field of controls.UnitValueDialog: digits, one leading sign, a dot or comma, and a unit letter (k, m) while typing, then the whole entry. */
class DecimalNumberValidatorTest {

	private static final Validator FIELD = new DecimalNumberValidator(new char[] {'k', 'm'});

	/** As SelectableTextField does: each character is checked on the text it makes. */
	private static boolean typed(String text) {
		for (int i = 1; i <= text.length(); i++) {
			if (!FIELD.acceptsChar(text.substring(0, i), text.charAt(i - 1))) {
				return false;
			}
		}
		return true;
	}

	@Test
	void typingAndEnteringAValueWithUnit() {
		assertTrue(typed("-1.5k"));
		assertTrue(typed("+2,5m"));
		assertFalse(typed("1-")); // a sign only in front
		assertFalse(typed("--1"));
		assertFalse(typed("1.5.")); // one separator
		assertFalse(typed("1km")); // one unit letter
		assertFalse(typed("1x"));

		assertTrue(FIELD.isValid("-1,5k"));
		assertFalse(FIELD.isValid("1.2,3"));
	}
}
