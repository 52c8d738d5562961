package blob.fs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.common.Pair;
import blob.showfile.ByteStream;

import org.junit.jupiter.api.Test;

/** Routing buffer records: group and index packed in getSize bytes, index big-endian, both read back unsigned. */
class RoutingCodecTest {

	@Test
	void recordsFillTheirSizeAndReadBackUnsigned() {
		Codec wide = new Codec.ByteIntCodec();
		ByteStream out = new ByteStream(2 * wide.getSize());
		wide.write(out, 200, 65535);
		wide.write(out, 3, 0x0102);
		byte[] wire = out.toBytes();
		assertArrayEquals(new byte[] {(byte) 200, (byte) 0xFF, (byte) 0xFF, 3, 1, 2}, wire);
		ByteStream in = new ByteStream(wire);
		Pair<Integer, Integer> first = wide.read(in);
		assertEquals(200, first.first);
		assertEquals(65535, first.second);
		assertEquals(0x0102, wide.read(in).second);

		Codec narrow = new Codec.ByteByteCodec();
		ByteStream small = new ByteStream(narrow.getSize());
		narrow.write(small, 200, 255);
		assertArrayEquals(new byte[] {(byte) 200, (byte) 255}, small.toBytes());
		Pair<Integer, Integer> back = narrow.read(new ByteStream(small.toBytes()));
		assertEquals(200, back.first);
		assertEquals(255, back.second);
	}
}
