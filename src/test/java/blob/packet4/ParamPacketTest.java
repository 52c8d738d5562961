package blob.packet4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.LongBuffer;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** A receiver's discovery reply read as PacketParser.feed reads it: the header, then the "(name=value),name" attribute list. */
class ParamPacketTest {

	private static void u24(ByteArrayOutputStream o, int v) {
		o.write(v >> 16); o.write(v >> 8); o.write(v);
	}

	@Test
	void attributeListSplitsIntoNamedValues() {
		byte[] text = "(cid=ab12),busy,(device-description=rx/10.0.0.7/)".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(2); o.write(7);
		u24(o, 0); u24(o, 0); u24(o, 9); u24(o, 0); u24(o, 2); o.write('e'); o.write('n');
		u24(o, 9); u24(o, text.length); o.writeBytes(text); o.write(0x80);

		Header header = new Header();
		LongBuffer b = new LongBuffer(o.toByteArray());
		header.read(b);
		assertEquals(7, header.type);
		assertEquals("en", header.name);
		ParamPacket packet = new ParamPacket(header);
		packet.decode(b);

		assertEquals(3, packet.params.size());
		assertEquals("cid=ab12", packet.params.get(0).name + "=" + packet.params.get(0).value);
		assertEquals("busy=null", packet.params.get(1).name + "=" + packet.params.get(1).value);
		assertEquals("rx/10.0.0.7/", packet.params.get(2).value);
		assertEquals(0x80, packet.flags);
	}
}
