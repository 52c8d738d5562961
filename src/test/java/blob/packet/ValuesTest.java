package blob.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.errors.BaseException;
import org.junit.jupiter.api.Test;

/** A control's value as the whole number a console message carries (qulink.ControlMapper's level, mixer21.ProtocolHandler's count): floats are cut, on/off gives 1/0, other types are refused so the caller drops the send. */
class ValuesTest {

	@Test
	void controlValuesBecomeWholeNumbersAndOthersAreRefused() throws BaseException {
		assertEquals(-3, Values.toInt(-3.7f));
		assertEquals(1, Values.toInt(true));
		assertEquals(0, Values.toInt(false));
		assertEquals(42, Values.toInt(42));
		assertThrows(BaseException.class, () -> Values.toInt("loud"));
	}
}
