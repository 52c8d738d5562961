package blob.protocol2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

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
		List<Packet> got = new ArrayList<>();
		PacketReader reader = new PacketReader();
		reader.listener = p -> got.add((Packet) p);
		reader.read(received, 0, received.length);

		LongBuffer sent = got.get(0).serialize();

		assertArrayEquals(received, Arrays.copyOf(sent.getData(), sent.getWritePos()));
	}
}
