package blob.osc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** OSC strings: a read that would skip past the end of the string (a message without type tags) is refused. */
class OscBufferTest {

	@Test
	void readRefusesASkipLongerThanTheString() {
		OscBuffer buffer = new OscBuffer(16);
		buffer.writeString("");
		assertEquals(4, buffer.getWritePos());

		assertNull(buffer.readString(1));
		assertEquals(0, buffer.getReadPos());
	}
}
