package blob.buffer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A message written into a packet buffer made with size 0 (as mixer21.SynthState's): the buffer grows for its ints and shorts, which go in little-endian and read back. */
class PacketBufferTest {

	@Test
	void intsAndShortsGrowABufferMadeEmpty() {
		PacketBuffer buf = new PacketBuffer(0);
		buf.writeInt(0x12345678);
		buf.writeShort(0x0102);
		assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12, 0x02, 0x01}, buf.toByteArray());
		assertEquals(0x12345678, buf.readInt());
		assertEquals(0x0102, buf.readShort());
	}
}
