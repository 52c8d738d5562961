package blob.xair.channels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The X-Air dynamics key source name read into a source choice (xair/dynamics ItemParser, BusSetup): SELF is 0, ChN is N, BusN follows the 16 channels, other names -1. */
class ChannelParserTest {

	@Test
	void sourceNameGivesChoice() {
		assertEquals(0, ChannelParser.parseChannel("SELF"));
		assertEquals(5, ChannelParser.parseChannel("Ch05"));
		assertEquals(17, ChannelParser.parseChannel("Bus1"));
		assertEquals(-1, ChannelParser.parseChannel("LR"));
		assertThrows(NumberFormatException.class, () -> ChannelParser.parseChannel("BusX"));
	}
}
