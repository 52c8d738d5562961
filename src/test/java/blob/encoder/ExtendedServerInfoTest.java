package blob.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The phone line state report (id 0x77) that phone.PhoneSettings.applyState shows: caller key, slot and the three flags at their offsets after the 47-byte server header. */
class ExtendedServerInfoTest {

	@Test
	void stateReportReadsKeySlotAndFlagsAtTheirOffsets() {
		byte[] wire = new byte[68];
		Arrays.fill(wire, (byte) 0x55);
		Arrays.fill(wire, 0, 4, (byte) 0);
		put(wire, 4, "Studio");
		put(wire, 21, "Caller 2");
		wire[56] = 3;
		wire[57] = 1;
		wire[62] = 1;
		wire[63] = 0;
		wire[64] = 1;
		RequestMessage header = new RequestMessage();
		header.length = wire.length;
		PacketBuffer buf = new PacketBuffer(wire);

		ExtendedServerInfo info = new ExtendedServerInfo();
		info.readFrom(header, buf);

		assertEquals("0 Studio Caller 2", info.timestamp + " " + info.serverName + " " + info.sessionKey);
		assertEquals(259, info.slots);
		assertEquals("true false true", info.enabled + " " + info.visible + " " + info.locked);
		assertEquals(68, buf.getReadPos());
	}

	private static void put(byte[] wire, int at, String text) {
		byte[] b = text.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(b, 0, wire, at, b.length);
		wire[at + b.length] = 0;
	}
}
