package blob.arr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.LongBuffer;
import blob.midi4.MidiBuffer;
import org.junit.jupiter.api.Test;

/** A transfer part sent as one exclusive message (HeaderPacket.encode): the frame is exactly the bytes written, end marker last, as device8.DeviceConnection.sendPacket sends getData(). */
class HeaderFrameTest {

	@Test
	void frameEndsWithTheEndMarker() {
		HeaderPacket sent = new HeaderPacket(new PacketHeader());
		sent.name = "SCENE___";
		sent.number = 0x200;
		sent.data = new LongBuffer(new byte[] {10, 20, 30});
		sent.checksum = 5;
		MidiBuffer frame = sent.encode();
		byte[] data = frame.getData();

		assertEquals(frame.getWritePos() + " F7", data.length + " " + Integer.toHexString(data[data.length - 1] & 0xFF).toUpperCase());
	}
}
