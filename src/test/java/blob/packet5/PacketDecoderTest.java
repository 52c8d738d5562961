package blob.packet5;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.data.ByteRef;
import blob.data.LongBuffer;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The remote link's packets as remote4.MixerSocket and conserver.ConServer send them: each framed by type and length, read back whole by the decoder however the bytes are split, values in their own types. */
class PacketDecoderTest {

	private static List<Packet> decode(int chunk, Packet... sent) {
		return decode(chunk, new ArrayList<>(), sent);
	}

	private static List<Packet> decode(int chunk, List<Integer> types, Packet... sent) {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		for (Packet packet : sent) wire.writeBytes(packet.serialize());
		byte[] bytes = wire.toByteArray();

		List<Packet> got = new ArrayList<>();
		PacketDecoder decoder = new PacketDecoder(new LongBuffer(1024));
		decoder.listener = packet -> {
			got.add(packet);
			types.add(packet.header.type);
		};
		for (int at = 0; at < bytes.length; at += chunk) {
			int size = Math.min(chunk, bytes.length - at);
			byte[] part = new byte[size];
			System.arraycopy(bytes, at, part, 0, size);
			decoder.feed(part, size);
		}
		return got;
	}

	private static NamedValuePacket named(String name, Object value) {
		NamedValuePacket packet = new NamedValuePacket(new PacketHeader());
		packet.name = name;
		packet.setValue(value);
		return packet;
	}

	@Test
	void packetsComeBackWholeAcrossSplitReads() {
		PropertyListPacket exec = new PropertyListPacket(new PacketHeader());
		exec.setName("exec");
		exec.properties.add(new NamedValuePacket.Value("recall"));
		exec.properties.add(new NamedValuePacket.Value("{\"id\":3}"));
		ServerInfoPacket info = new ServerInfoPacket(new PacketHeader());
		info.major = 2;
		info.minor = 7;
		info.seed = -5;
		info.name = "desk";
		info.motd = "hello";

		for (int chunk : new int[] {1, 7, 4096}) {
			List<Integer> types = new ArrayList<>();
			List<Packet> got = decode(chunk, types, named("ch.1.mute", true), new KeepAlivePacket(new PacketHeader()),
					named("ch.1.fader", 0.75f), named("ch.1.name", "Bühne"), named("ch.1.pan", (short) -3),
					named("ch.1.time", 1L << 40), exec, info);
			assertEquals(List.of(2, 0, 2, 2, 2, 2, 3, 1), types, "chunk " + chunk);
			assertEquals(true, ((NamedValuePacket) got.get(0)).value.data);
			assertEquals("ch.1.mute", ((NamedValuePacket) got.get(0)).name);
			assertEquals(0.75f, ((NamedValuePacket) got.get(2)).value.data);
			assertEquals("Bühne", ((NamedValuePacket) got.get(3)).value.data);
			assertEquals((short) -3, ((NamedValuePacket) got.get(4)).value.data);
			assertEquals(1L << 40, ((NamedValuePacket) got.get(5)).value.data);

			PropertyListPacket list = (PropertyListPacket) got.get(6);
			assertEquals("exec", list.namedValue.name);
			assertEquals(List.of("recall", "{\"id\":3}"), List.of(list.properties.get(0).data, list.properties.get(1).data));

			ServerInfoPacket server = (ServerInfoPacket) got.get(7);
			assertEquals(List.of(2, 7, -5, "desk", "hello"), List.of(server.major, server.minor, server.seed, server.name, server.motd));
		}
	}

	@Test
	void largePayloadsAreCompressedAndSmallOnesSentAsTheyAre() {
		byte[] big = new byte[1200];
		for (int i = 0; i < big.length; i++) big[i] = (byte) (i % 10);
		CompressedDataPacket bigPacket = new CompressedDataPacket(new PacketHeader());
		bigPacket.channel = 3;
		bigPacket.encodePayload(new ByteRef(big, big.length));
		assertEquals(1, bigPacket.flags & 1);
		assertTrue(bigPacket.payload.offset < big.length);

		byte[] small = {9, 8, 7};
		CompressedDataPacket smallPacket = new CompressedDataPacket(new PacketHeader());
		smallPacket.channel = 4;
		smallPacket.encodePayload(new ByteRef(small, small.length));
		assertEquals(0, smallPacket.flags & 1);

		List<Packet> got = decode(100, bigPacket, smallPacket);
		CompressedDataPacket first = assertInstanceOf(CompressedDataPacket.class, got.get(0));
		assertEquals(3, first.channel);
		assertArrayEquals(big, first.payload.bytes);
		assertEquals(big.length, first.payload.offset);
		CompressedDataPacket second = (CompressedDataPacket) got.get(1);
		assertEquals(4, second.channel);
		assertArrayEquals(small, second.payload.bytes);
	}

	@Test
	void connectionRequestsAndStatusKeepTheirFields() {
		TokenPacket open = new TokenPacket(new PacketHeader());
		open.sessionId = 12;
		open.mode = 1;
		open.token = new byte[] {127, 0, 0, 1};
		open.nonce = 4321;
		ValuePacket status = new ValuePacket(new PacketHeader());
		status.key = 12;
		status.kind = 2;
		status.value = 0;
		IntArrayPacket ints = new IntArrayPacket(new PacketHeader());
		ints.arg = 6;
		ints.values = new int[] {1, -2, 70000};

		List<Packet> got = decode(3, open, status, ints);
		TokenPacket token = (TokenPacket) got.get(0);
		assertEquals(List.of(12, (byte) 1, 4321), List.of(token.sessionId, token.mode, token.nonce));
		assertArrayEquals(new byte[] {127, 0, 0, 1}, token.token);
		ValuePacket value = (ValuePacket) got.get(1);
		assertEquals(List.of(12, (byte) 2, 0), List.of(value.key, value.kind, value.value));
		IntArrayPacket array = (IntArrayPacket) got.get(2);
		assertEquals(6, array.arg);
		assertArrayEquals(new int[] {1, -2, 70000}, array.values);
	}
}
