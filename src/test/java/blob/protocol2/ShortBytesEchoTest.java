package blob.protocol2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.LongBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The property link's echo of a received packet: a 16-byte short-bytes value (length in its own byte) is sent back as it came. */
class ShortBytesEchoTest {

	@Test
	void aReceivedSixteenByteValueIsSerializedBackUnchanged() {
		byte[] received = {
				'E', 'E', 'V', 'T', 0, 0, 0, 27,
				0x11, 0, 0, 0, 22,
				0x01, 0x04, 0x01, 1,
				0x00, 16, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16
		};
		LongBuffer sent = readOne(received).serialize();

		assertArrayEquals(received, Arrays.copyOf(sent.getData(), sent.getWritePos()));
	}

	/** A value of up to 15 bytes keeps its length in the type code; uint16 and int32 arrays read their values and go back as they came. */
	@Test
	void aReceivedShortValueAndTypedArraysAreReadAndSerializedBackUnchanged() {
		byte[] received = {
				'E', 'E', 'V', 'T', 0, 0, 0, 32,
				0x11, 0, 0, 0, 27,
				0x01, 0x04, 0x01, 3,
				0x04, 1, 2, 3, 4,
				0x12, 0, 0, 0, 2, 0x12, 0x34, (byte) 0xFF, (byte) 0xFE,
				0x24, 0, 0, 0, 1, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE
		};
		Packet packet = readOne(received);
		List<Value> items = ((EventPacket) packet).properties.items;
		assertArrayEquals(new byte[] {1, 2, 3, 4}, (byte[]) items.get(0).getValue());
		assertEquals(0xFFFE, items.get(1).getValueAt(1));
		assertEquals(-2, items.get(2).getValue());
		LongBuffer sent = packet.serialize();
		assertArrayEquals(received, Arrays.copyOf(sent.getData(), sent.getWritePos()));
	}

	private static Packet readOne(byte[] received) {
		List<Packet> got = new ArrayList<>();
		PacketReader reader = new PacketReader();
		reader.listener = p -> got.add((Packet) p);
		reader.read(received, 0, received.length);
		return got.get(0);
	}
}
