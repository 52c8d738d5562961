package blob.arr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.data.LongBuffer;
import blob.midi4.MidiBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;
import org.junit.jupiter.api.Test;

/** Exclusive messages (named entries, library attributes, meter levels, value records, the handshake reply): encoded, then read back after the start byte and the packet header, as received. */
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

	@Test
	void libraryAttributesSurviveTheWire() {
		AttributeListPacket.AttributeEntry scene = new AttributeListPacket.AttributeEntry(); // as refkey.RefKeys.fromEntry fills it
		scene.value1 = 5;
		scene.value2 = 403;
		scene.value3 = 2;
		scene.extra = new byte[5];
		MidiBuffer.encodeInt28(300, scene.extra);
		AttributeListPacket got = dispatch(library("LibAtrbt", "SCENE___", scene), "16 0", AttributeListPacket::new);
		AttributeListPacket.AttributeEntry back = (AttributeListPacket.AttributeEntry) got.attribute;
		assertEquals("SCENE___ 5/403/2/0 300 5", got.attrName + " " + back.value1 + "/" + back.value2 + "/" + back.value3 + "/"
				+ back.value4 + " " + MidiBuffer.decodeInt28(back.extra) + " " + back.extra.length);
		AttributeListPacket.StringAttribute channel = new AttributeListPacket.StringAttribute();
		channel.value1 = 130;
		channel.value2 = 2; // refkey.RefKeys fills both from the key
		got = dispatch(library("LibStr__", "CHANNEL", channel), "16 0", AttributeListPacket::new);
		AttributeListPacket.StringAttribute back2 = (AttributeListPacket.StringAttribute) got.attribute;
		assertEquals("130 2", back2.value1 + " " + back2.value2); // value1: clremote.SessionHandler's channel
	}

	private static AttributeListPacket library(String type, String name, AttributeListPacket.AttributeData data) {
		AttributeListPacket sent = new AttributeListPacket(new PacketHeader());
		sent.typeName = type;
		sent.attrName = name;
		sent.attribute = data;
		return sent;
	}

	@Test
	void meterRequestAndReplyKeepTheirFlagsAndLevelCodes() {
		GainPacket sent = new GainPacket(new PacketHeader()); // built as clremote.ChannelSync.createMessage builds it
		sent.header.high = 0x30;
		sent.flag = 0x21;
		sent.initPayload();
		sent.stripGroup = 1;
		sent.mode = 0x7f;
		sent.level = 0x7f;
		GainPacket got = dispatch(sent, "48 33", GainPacket::new);
		assertEquals("1 127 127 0", got.stripGroup + " " + got.mode + " " + got.level + " " + got.payload.readShort());
		sent.mode = 2;
		sent.level = 5;
		sent.payload = new MidiBuffer(new byte[] {0x7E, 0x04});
		got = dispatch(sent, "48 33", GainPacket::new);
		MidiBuffer codes = got.payload; // read on as ChannelSync.writeLevels reads the levels
		assertEquals("2 5 0.0 -91.5", got.mode + " " + got.level + " " + GainPacket.codeToGain(codes.readByte()) + " " + GainPacket.codeToGain(codes.readByte()));
	}

	@Test
	void aReceivedMeterReplyEncodesBackToTheSameBytes() {
		GainPacket sent = new GainPacket(new PacketHeader());
		sent.header.high = 0x30;
		sent.flag = 0x21;
		sent.stripGroup = 22;
		sent.payload = new MidiBuffer(new byte[] {0x7E, 0x04});
		GainPacket got = dispatch(sent, "48 33", GainPacket::new);
		assertArrayEquals(sent.encode().toByteArray(), got.encode().toByteArray());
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
		ExtendedRecord got = dispatch(sent, "16 1", ExtendedRecord::new);
		assertEquals("3/12/5 300", got.first + "/" + got.second + "/" + got.third + " " + got.getDecodedValue());

		sent.payload = new byte[0]; // a request (SceneController.sendPath) carries no value
		got = dispatch(sent, "16 1", ExtendedRecord::new);
		assertEquals("3/12/5 -1", got.first + "/" + got.second + "/" + got.third + " " + got.getDecodedValue());
	}

	@Test
	void aHandshakeReplyKeepsItsWholeBodyWithoutTheEndMarker() {
		BinaryPacket sent = new BinaryPacket(new PacketHeader());
		sent.header.high = 0x30;
		sent.flag = 0x31;
		sent.payload = ("\0" + "Desk 1  " + "\5").getBytes(StandardCharsets.US_ASCII); // byte 0, eight name bytes, the status
		BinaryPacket got = dispatch(sent, "48 49", BinaryPacket::new);
		assertArrayEquals(sent.payload, got.payload);
	}

	/** Read as device8.PacketDispatcher reads families 0x10 and 0x30: header, common header, then the family and flag pick the packet. */
	private static <P extends CommonPacket> P dispatch(Packet sent, String familyAndFlag, BiFunction<PacketHeader, CommonPacket, P> typed) {
		byte[] wire = sent.encode().toByteArray();
		MidiBuffer in = new MidiBuffer(wire);
		in.setWritePos(wire.length);
		in.skipRead(1);
		PacketHeader header = new PacketHeader();
		header.readFrom(in);
		CommonPacket common = new CommonPacket(header);
		common.readHeader(in);
		assertEquals(familyAndFlag, header.high + " " + common.flag);
		P got = typed.apply(header, common);
		got.readFrom(in);
		return got;
	}
}
