package blob.arr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midi4.MidiBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;
import org.junit.jupiter.api.Test;

/** Exclusive messages with a raw body: a parameter value addressed by three numbers (clremote.SceneController sends it, clremote.SessionHandler reads it), and the device handshake reply (device8.DeviceConnection). */
class ValueRecordTest {

	/** Read as device8.PacketDispatcher reads a message: header, common header, then the flag picks the packet. */
	private static <P extends CommonPacket> P receive(Packet sent, int flag, BiFunction<PacketHeader, CommonPacket, P> typed) {
		byte[] wire = sent.encode().toByteArray();
		MidiBuffer in = new MidiBuffer(wire);
		in.setWritePos(wire.length);
		in.skipRead(1);
		PacketHeader header = new PacketHeader();
		header.readFrom(in);
		CommonPacket common = new CommonPacket(header);
		common.readHeader(in);
		assertEquals(flag, common.flag);
		P got = typed.apply(header, common);
		got.readFrom(in);
		return got;
	}

	@Test
	void aValueRecordKeepsItsAddressAndValue() {
		ExtendedRecord sent = new ExtendedRecord(new PacketHeader());
		sent.header.high = 0x10;
		sent.first = 3;
		sent.second = 12;
		sent.third = 5;
		sent.payload = new byte[5];
		MidiBuffer.encodeInt28(300, sent.payload);
		ExtendedRecord got = receive(sent, 0x01, ExtendedRecord::new);
		assertEquals("3/12/5 300", got.first + "/" + got.second + "/" + got.third + " " + got.getDecodedValue());

		sent.payload = new byte[0]; // a request (SceneController.sendPath) carries no value
		got = receive(sent, 0x01, ExtendedRecord::new);
		assertEquals("3/12/5 -1", got.first + "/" + got.second + "/" + got.third + " " + got.getDecodedValue());
	}

	@Test
	void aHandshakeReplyKeepsItsWholeBodyWithoutTheEndMarker() {
		BinaryPacket sent = new BinaryPacket(new PacketHeader());
		sent.header.high = 0x30;
		sent.flag = 0x31;
		sent.payload = ("\0" + "Desk 1  " + "\5").getBytes(StandardCharsets.US_ASCII); // byte 0, eight name bytes, the status
		BinaryPacket got = receive(sent, 0x31, BinaryPacket::new);
		assertArrayEquals(sent.payload, got.payload);
	}
}
