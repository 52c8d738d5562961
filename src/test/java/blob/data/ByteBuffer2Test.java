package blob.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Packet buffers as the packet5 packets use them: zero-ended names read one after another, and a 64-bit value written big-endian and read back. */
class ByteBuffer2Test {

	@Test
	void zeroEndedNamesAreReadOneAfterAnother() {
		// As packet5.ServerInfoPacket reads its name and message, and NamedValuePacket an empty name.
		LongBuffer packet = new LongBuffer("Desk\0Hello\0\0".getBytes(StandardCharsets.US_ASCII));
		assertEquals("Desk", packet.readCString(20, StandardCharsets.US_ASCII));
		assertEquals("Hello", packet.readCString(512, StandardCharsets.US_ASCII));
		assertEquals(11, packet.getReadPos());
		assertEquals("", packet.readCString(200, StandardCharsets.US_ASCII));
		assertEquals(12, packet.getReadPos());
	}

	@Test
	void aLongIsWrittenBigEndianAndReadBack() {
		// As packet5.NamedValuePacket writes a long value.
		LongBuffer packet = new LongBuffer(8);
		packet.writeInt64(0x0102030405060708L);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, packet.getData());
		assertEquals(0x0102030405060708L, packet.readLong());
	}
}
