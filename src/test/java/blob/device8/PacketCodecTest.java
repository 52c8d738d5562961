package blob.device8;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Names the console keeps as ints of four characters, the first in the top byte, as text.TextLabelFactory splits and joins them. */
class PacketCodecTest {

	@Test
	void namesGoIntoFourCharacterIntsAndBack() {
		assertEquals(0x41420000, PacketCodec.asciiToInt("AB"));
		assertEquals("AB", PacketCodec.intToAscii(0x41420000)); // the method's own example
		assertEquals("Kick", PacketCodec.intToAscii(PacketCodec.asciiToInt("Kick Drum"))); // characters past four are dropped
	}
}
