package blob.framing2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The frame wire format: a packet is cut into 1000-byte frames, escaped, each closed by the check bytes FrameDecoder accepts (0xF0B8). */
class FrameEncoderTest {

	@Test
	void packetSplitsIntoEscapedFramesThatPassTheCheck() {
		byte[] data = new byte[1501];
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		FrameHeader header = new FrameHeader();
		header.extension = new byte[] {5, 2}; // as schema.Framer wraps a payload
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.writeBytes(FrameEncoder.encode(header, Arrays.copyOf(data, 1500)));
		stream.writeBytes(FrameEncoder.encode(header, new byte[] {data[1500]})); // a short packet: one whole frame
		byte[] wire = stream.toByteArray();

		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		StringBuilder statuses = new StringBuilder();
		for (byte[] f : frames(wire)) {
			int crc = 0xFFFF;
			for (byte v : f) crc = Crc16.update(crc, v);
			assertEquals(0xF0B8, crc);
			statuses.append(Integer.toHexString(f[4] & 0xFF)).append(' ');
			joined.write(f, 9, f.length - 11);
		}
		assertEquals("80 40 c0 ", statuses.toString());
		assertArrayEquals(data, joined.toByteArray());
	}

	/** The unescaped frames between the start and end flags, each with its two check bytes. */
	static List<byte[]> frames(byte[] wire) {
		List<byte[]> frames = new ArrayList<>();
		ByteArrayOutputStream frame = null;
		for (int i = 0; i < wire.length; i++) {
			int b = wire[i] & 0xFF;
			if (b == 0xFE) {
				frame = new ByteArrayOutputStream();
			} else if (b == 0xFF) {
				frames.add(frame.toByteArray());
			} else {
				frame.write(b == 0xFD ? wire[++i] ^ 0x20 : b);
			}
		}
		return frames;
	}
}
