package blob.showfile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.jupiter.api.Test;

/** The two chunks that device4.DeviceSession waits for on connect: the status chunk (mode 4) whose version device4's discovery shows as the firmware, and the device chunk (mode 3) whose third byte names the model. */
class DeviceInfoChunksTest {

	@Test
	void statusChunkGivesTheFirmwareVersion() {
		Chunk status = Chunk.ofType((byte) 4);
		status.payload = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
				.putLong(3).putLong(0x0207) // major, then minor and patch in the low two bytes
				.putInt(0x07).putInt(32) // (kind, count) entries follow
				.array();
		assertEquals("3.2.7", new ShowInfo(status).toVersionString());
	}

	@Test
	void deviceChunkNamesTheModelOrGivesItsCode() {
		Chunk device = Chunk.ofType((byte) 3);
		device.payload = new byte[] {0, 0, 0x05, 0};
		assertEquals("Dl32R", new SampleFormat(device).formatName());
		device.payload[2] = 0x07;
		assertEquals("7", new SampleFormat(device).formatName());
	}
}
