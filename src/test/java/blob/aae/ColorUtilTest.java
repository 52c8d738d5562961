package blob.aae;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midi4.MidiBuffer;
import org.junit.jupiter.api.Test;

/** A surface colour goes out as three 7-bit pairs, one per colour byte, that MidiBuffer reads back as the same bytes. */
class ColorUtilTest {

	@Test
	void colourBytesAbove127ReadBackWhole() {
		byte[] message = new byte[7];
		ColorUtil.writeInt(0x01C8FF10, message, 0);
		MidiBuffer reader = new MidiBuffer(message);
		assertEquals(1, reader.readByte());
		assertEquals(0xC8, reader.readShort());
		assertEquals(0xFF, reader.readShort());
		assertEquals(0x10, reader.readShort());
	}
}
