package blob.bytes2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The cursor that json.RawData reads the older storage files with: bytes come back as 0 to 255, -1 only at the end, and a read may end on the last byte. */
class ByteReaderTest {

	@Test
	void highBytesAndAReadToTheEnd() {
		ByteReader reader = new ByteReader(new byte[] {(byte) 0xFF, 'a', 'b'});
		assertEquals(0xFF, reader.readByte());
		byte[] rest = new byte[2];
		assertEquals(2, reader.readBytes(rest));
		assertArrayEquals(new byte[] {'a', 'b'}, rest);
		assertEquals(-1, reader.readByte());
	}
}
