package blob.packet5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.LongBuffer;
import org.junit.jupiter.api.Test;

/** A text value as packet5.NamedValuePacket sends it: sized in UTF-8 bytes before it is written, so a name with accents fills exactly the size given, and reads back whole. */
class PacketStringTest {

	@Test
	void textIsSizedAndWrittenInUtf8() {
		PacketString sent = new PacketString("Bühne 2");
		int size = sent.utf8Length();
		assertEquals(8, size);
		LongBuffer wire = new LongBuffer(size);
		sent.writeUtf8(wire);
		assertEquals(size, wire.getWritePos());

		PacketString got = new PacketString();
		got.readUtf8(new LongBuffer(wire.getData()), size);
		assertEquals("Bühne 2", got.text);
	}
}
