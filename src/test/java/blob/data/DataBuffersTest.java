package blob.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Data buffers: a bit reader skipping past a byte boundary, starting over on a new buffer and discarding the rest of a byte, and the fixed float buffer filled to its capacity. */
class DataBuffersTest {

	@Test
	void skippedBitsLeaveTheReaderOnTheNextBit() {
		// As a mode-0 preset record is replayed: skip its extra bits (one byte and one bit), then read its flags, on into the next byte.
		LongBuffer buffer = new LongBuffer(new byte[] { (byte) 0xFF, 0b0001_0110, 1 });
		BitStream bits = new BitStream(buffer);
		bits.skipBits(9);
		boolean[] flags = new boolean[8];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = bits.readBit();
		}
		assertArrayEquals(new boolean[] { true, true, false, true, false, false, false, true }, flags);
		assertEquals(2, buffer.getReadPos());
	}

	@Test
	void aNewBufferAndFinishedBitsStartOnTheFirstBitOfTheirByte() {
		// As sync3.SyncHandler reads each sync frame: one reader given each frame's buffer, part of a byte read, then the rest of it discarded.
		BitStream bits = new BitStream();
		bits.setBuffer(new LongBuffer(new byte[] { 0b0000_0101, 0b0000_0010 }));
		boolean[] read = { bits.readBit(), bits.readBit(), bits.readBit(), false, false, false };
		bits.finishBits(1);
		read[3] = bits.readBit();
		read[4] = bits.readBit();
		bits.setBuffer(new LongBuffer(new byte[] { 1 }));
		read[5] = bits.readBit();
		assertArrayEquals(new boolean[] { true, false, true, false, true, true }, read);
	}

	@Test
	void addAllFillsToCapacityAndDropsWhatDoesNotFit() {
		FloatBuffer2 buffer = new FloatBuffer2();
		float[] first = new float[300];
		float[] second = new float[200];
		Arrays.fill(first, 1f);
		Arrays.fill(second, 2f);
		buffer.addAll(first);
		buffer.addAll(second);
		buffer.addAll(new float[] { 3f });
		assertEquals(500, buffer.count);
		assertEquals(2f, buffer.values[499]);
	}
}
