package blob.osc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** OSC strings: written zero-terminated and padded to four bytes, and read back the same way. */
class OscBufferTest {

	@Test
	void stringsRoundTripOnFourByteBoundaries() {
		OscBuffer buffer = new OscBuffer(64);
		buffer.writeString("/ch");
		assertEquals(4, buffer.getWritePos());
		buffer.writeString("/mix");
		assertEquals(12, buffer.getWritePos());
		buffer.writeString(",fi");
		assertEquals(16, buffer.getWritePos());

		assertEquals("/ch", buffer.readString(0));
		assertEquals(4, buffer.getReadPos());
		assertEquals("/mix", buffer.readString(0));
		assertEquals(12, buffer.getReadPos());
		// the type tag string is read without its leading comma
		assertEquals("fi", buffer.readString(1));
		assertEquals(16, buffer.getReadPos());
	}

	@Test
	void readRefusesASkipLongerThanTheString() {
		OscBuffer buffer = new OscBuffer(16);
		buffer.writeString("");
		assertEquals(4, buffer.getWritePos());

		assertNull(buffer.readString(1));
		assertEquals(0, buffer.getReadPos());
	}
}
