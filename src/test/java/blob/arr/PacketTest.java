package blob.arr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.data.LongBuffer;
import blob.midi4.MidiBuffer;
import org.junit.jupiter.api.Test;

/** Exclusive messages with an 8-byte name field: encoded, then read back after the start byte and the packet header, as received. */
class PacketTest {

	private static void receive(Packet sent, Packet got, int high) {
		byte[] wire = sent.encode().toByteArray();
		MidiBuffer in = new MidiBuffer(wire);
		in.setWritePos(wire.length);
		in.skipRead(1);
		got.header.readFrom(in);
		assertEquals(high, got.header.high);
		got.readFrom(in);
	}

	@Test
	void headerPacketKeepsItsFieldsAndData() {
		HeaderPacket sent = new HeaderPacket(new PacketHeader());
		sent.kind = 2;
		sent.flags = 1;
		sent.name = "Ch1";
		sent.number = 7;
		sent.data = new LongBuffer(new byte[] {10, 20, 30});
		sent.checksum = 5;
		HeaderPacket got = new HeaderPacket(new PacketHeader());
		receive(sent, got, 0x00);

		assertTrue(got.name.startsWith("Ch1"), got.name);
		assertEquals("7 5", got.number + " " + got.checksum);
		assertArrayEquals(new byte[] {10, 20, 30}, got.data.getData());
	}

	@Test
	void infoPacketKeepsItsNameAndNumber() {
		InfoPacket sent = new InfoPacket(new PacketHeader());
		sent.name = "Ch1";
		sent.number = 300;
		InfoPacket got = new InfoPacket(new PacketHeader());
		receive(sent, got, 0x20);

		assertTrue(got.name.startsWith("Ch1"), got.name);
		assertEquals(300, got.number);
	}
}
