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

	/** As arr.HeaderPacket unpacks a message: a last group shorter than eight bytes gives only its own bytes. */
	@Test
	void aShortLastGroupGivesNoTrailingZeros() {
		byte[] unpacked = PacketCodec.packSeptets(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 0x40, 9});
		assertEquals(8, unpacked.length);
		assertEquals((byte) 0x89, unpacked[7]);
	}
}
