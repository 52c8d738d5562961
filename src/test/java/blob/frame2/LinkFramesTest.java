package blob.frame2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.amf0.Codecs;
import blob.buffer2.WireBuffer;
import blob.stream3.TagParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The link's device info, session and unsubscribe messages come back whole through the frame parser, and a name list reply yields its items. */
class LinkFramesTest {

	private static List<Message> parse(byte[]... packets) {
		List<Message> got = new ArrayList<>();
		TagParser parser = new TagParser();
		parser.listener = got::add;
		for (byte[] wire : packets) {
			parser.feed(wire, 0, wire.length);
		}
		return got;
	}

	private static byte[] wire(Message m) {
		return Arrays.copyOf(m.encode().getData(), m.size());
	}

	/** Built as link.Server2 builds its device request and heartbeat; read back as link.Session reads them; an older handshake carries no session flags. */
	@Test
	void deviceInfoSessionAndUnsubscribeSurviveTheLink() {
		DeviceInfo info = new DeviceInfo();
		info.initHeader();
		info.header.setDestPort(7);
		info.deviceId = 3804;
		info.timestamp = 1048576L;
		info.port = 10000;
		info.type = 1;
		info.setAddress(new byte[] {0x02, 0x00, 0x00, 0x12, 0x34, 0x56});
		info.major = 0x0A000005;
		info.minor = 0xFFFFFF00;
		info.build = 7;
		SessionMessage heartbeat = new SessionMessage();
		heartbeat.initHeader();
		heartbeat.sessionCount = 1;
		UnsubscribeMessage unsubscribe = new UnsubscribeMessage();
		unsubscribe.initHeader();
		unsubscribe.sessionId = 5;
		unsubscribe.interval = 0x0A000005;
		SessionMessage older = new SessionMessage();
		older.initHeader();
		older.protocolVersion = 0x2F;

		List<Message> got = parse(wire(info), wire(heartbeat), wire(unsubscribe), wire(older));

		DeviceInfo d = (DeviceInfo) got.get(0);
		assertEquals(List.of(3804, 10000, 0x0A000005, 0xFFFFFF00, 7), List.of(d.deviceId, d.port, d.major, d.minor, d.build));
		assertEquals(List.of(1048576L, 0x020000123456L), List.of(d.timestamp, d.macAddress));
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x02, 0x00, 0x00, 0x12, 0x34, 0x56}, d.address);
		SessionMessage s = (SessionMessage) got.get(1);
		assertEquals(List.of(1, 303), List.of(s.sessionCount, s.protocolVersion));
		assertTrue(s.isExtended());
		UnsubscribeMessage u = (UnsubscribeMessage) got.get(2);
		assertEquals(List.of(5, 0x0A000005, 1), List.of(u.sessionId, u.interval, (int) u.kind));
		assertFalse(((SessionMessage) got.get(3)).isExtended()); // only bit 8 carries the session flags
		assertEquals(4, got.size());
	}

	@Test
	void nameListReplyYieldsItsItems() {
		String name = "Main";
		PacketHeader header = new PacketHeader();
		header.sourcePort = 0x11a;
		header.sequence = header.getLength() + Codecs.stringCodec.encodedSize(name) + 2 + 2 * 3;
		WireBuffer reply = header.toBuffer();
		Codecs.stringCodec.writeString(name, reply);
		reply.writeShort(2);
		reply.writeByte((byte) 1);
		reply.writeShort(0x0101);
		reply.writeByte((byte) 4);
		reply.writeShort(0xBEEF);

		NameListMessage got = (NameListMessage) parse(reply.getData()).get(0);

		assertEquals("Main", got.name);
		assertEquals("1:257 4:48879", got.items.get(0).kind + ":" + got.items.get(0).value + " " + got.items.get(1).kind + ":" + got.items.get(1).value);
	}
}
