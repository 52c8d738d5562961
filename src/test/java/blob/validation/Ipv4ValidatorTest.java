package blob.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The IP address field: each typed character is checked on the text it makes, and only a whole dotted quad is taken. */
class Ipv4ValidatorTest {

	private static final Validator[] FIELD = {new Ipv4Validator(), new IpAddressValidator()};

	private static boolean typed(String text) {
		for (int i = 1; i <= text.length(); i++) {
			for (Validator v : FIELD) {
				if (!v.acceptsChar(text.substring(0, i), text.charAt(i - 1))) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean entered(String text) {
		for (Validator v : FIELD) {
			if (!v.isValid(text)) {
				return false;
			}
		}
		return true;
	}

	@Test
	void typingAndEnteringAnAddress() {
		assertTrue(typed("192.168.0.255"));
		assertFalse(typed("256"));
		assertFalse(typed("1234"));
		assertFalse(typed("1.2.3.255."));
		assertFalse(typed("1.a"));

		assertTrue(entered("192.168.0.255"));
		assertFalse(entered("192.168.1"));
	}
}
