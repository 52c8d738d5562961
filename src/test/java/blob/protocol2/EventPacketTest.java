package blob.protocol2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The property link's event packet: a property request serialized, then its header and message read back item by item. */
class EventPacketTest {

	@Test
	void propertyRequestReadsBackWithItsStrings() {
		LongBuffer sent = EventPacket.createPropertyRequest("key", "path").serialize();
		LongBuffer in = new LongBuffer(Arrays.copyOf(sent.getData(), sent.getWritePos()));

		assertEquals("EEVT", new String(in.readBytes(4), StandardCharsets.US_ASCII));
		assertEquals(sent.getWritePos() - 8, ByteBuffer2.BigEndian.readInt32(in));
		EventPacket got = new EventPacket();
		got.read(in);

		Value.Message message = got.properties;
		assertEquals(Packet.PROPERTY_REQUEST, message.flags);
		assertEquals(4, message.items.size());
		assertEquals("key", message.items.get(2).getValue());
		assertEquals("path", message.items.get(3).getValue());
	}

	/** An object count above 127 (the header's uint8) reads back every object. */
	@Test
	void aMessageOf130ObjectsReadsBackAll130() {
		EventPacket sent = new EventPacket();
		sent.properties = new Value.Message();
		for (int i = 0; i < 130; i++) {
			sent.properties.items.add(new Value.Uint32Array(new int[] {i}));
		}
		LongBuffer out = sent.serialize();
		LongBuffer in = new LongBuffer(Arrays.copyOf(out.getData(), out.getWritePos()));
		in.skipRead(8);
		EventPacket got = new EventPacket();
		got.read(in);

		assertEquals(130, got.properties.items.size());
		assertEquals(129, ((Value.Uint32Array) got.properties.items.get(129)).values[0]);
	}
}
