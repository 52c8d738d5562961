package blob.dns;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.transport.DatagramTransport;
import blob.transport.Listener;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** mDNS discovery: a console's announcement (question, service pointer, address, port) is parsed and handed on, non-ASCII names included. */
class MdnsDispatcherTest {

	private final List<DnsMessage> received = new ArrayList<>();
	private final Listener[] socket = new Listener[1]; // where the transport hands each datagram
	private final MdnsDispatcher dispatcher = new MdnsDispatcher((DatagramTransport) Proxy.newProxyInstance(DatagramTransport.class.getClassLoader(),
			new Class<?>[] {DatagramTransport.class}, (p, m, a) -> m.getName().equals("setListener") ? socket[0] = (Listener) a[0] : null), received::add);

	private static DnsMessage.ResourceRecord record(String name, int type, DnsMessage.RecordData data) {
		DnsMessage.ResourceRecord rr = new DnsMessage.ResourceRecord();
		rr.labels = DnsMessage.splitName(name);
		rr.type = type;
		rr.ttl = 120;
		rr.data = data;
		return rr;
	}

	@Test
	void announcementIsParsedAndHandedOn() {
		DnsMessage sent = new DnsMessage();
		sent.response = true;
		sent.authoritative = true;
		sent.questions.add(new DnsMessage.Question("B\u00fchne._osc._udp.local")); // label lengths count UTF-8 bytes
		DnsMessage.RootLabelSequence ptr = new DnsMessage.RootLabelSequence();
		ptr.labels = DnsMessage.splitName("desk._osc._udp.local");
		sent.answers.add(record("_osc._udp.local", 12, ptr));
		DnsMessage.Ipv4Data ip = new DnsMessage.Ipv4Data();
		ip.bytes = new byte[] {10, 0, 0, 7};
		sent.additionals.add(record("desk.local", 1, ip));
		DnsMessage.SrvData srv = new DnsMessage.SrvData();
		srv.port = 10023;
		srv.target = DnsMessage.splitName("desk.local");
		sent.additionals.add(record("desk._osc._udp.local", 33, srv));
		byte[] wire = sent.toBytes();
		// The header counts stand in the standard order: questions, answers, authority, additional.
		assertArrayEquals(new byte[] {0, 1, 0, 1, 0, 0, 0, 2}, java.util.Arrays.copyOfRange(wire, 4, 12));

		socket[0].onReceive(wire, wire.length, InetAddress.getLoopbackAddress(), 5353);

		assertEquals(1, received.size());
		DnsMessage got = received.get(0);
		assertTrue(got.response && got.authoritative);
		assertEquals("B\u00fchne._osc._udp.local", got.questions.get(0).name);
		assertEquals(List.of("desk", "_osc", "_udp", "local"),
				assertInstanceOf(DnsMessage.RootLabelSequence.class, got.answers.get(0).data).labels);
		assertArrayEquals(ip.bytes, ((DnsMessage.Ipv4Data) got.additionals.get(0).data).bytes);
		DnsMessage.SrvData gotSrv = (DnsMessage.SrvData) got.additionals.get(1).data;
		assertEquals(10023, gotSrv.port);
		assertEquals(List.of("desk", "local"), gotSrv.target);
	}

	/** As a device's responder sends it: names after the first point back to earlier ones, and a text record stands between the pointer and the address. */
	@Test
	void compressedNamesAreFollowedAndTheRecordsAfterThemRead() {
		byte[] wire = java.util.HexFormat.of().parseHex("0000" + "8400" + "0001" + "0002" + "0000" + "0001"
				+ "045f6f7363045f756470056c6f63616c00" + "000c0001" // question _osc._udp.local at 12
				+ "c00c" + "000c0001" + "00000078" + "0007" + "046465736b" + "c00c" // pointer: desk (at 45) then the question's name
				+ "c02d" + "00100001" + "00000078" + "000a" + "09747874766572733d31" // text record of desk._osc._udp.local
				+ "046465736bc016" + "00010001" + "00000078" + "0004" + "0a000007"); // address of desk.local

		socket[0].onReceive(wire, wire.length, InetAddress.getLoopbackAddress(), 5353);

		DnsMessage got = received.get(0);
		assertEquals("_osc._udp.local", String.join(".", got.answers.get(0).labels));
		assertEquals("desk._osc._udp.local", String.join(".", ((DnsMessage.LabelSequence) got.answers.get(0).data).labels));
		assertEquals("desk._osc._udp.local", String.join(".", got.answers.get(1).labels));
		assertEquals(List.of("txtvers=1"), ((DnsMessage.LabelSequence) got.answers.get(1).data).labels);
		assertEquals("desk.local", String.join(".", got.additionals.get(0).labels));
		assertArrayEquals(new byte[] {10, 0, 0, 7}, ((DnsMessage.Ipv4Data) got.additionals.get(0).data).bytes);
	}

	/** A probe query carries its proposed address as an authority record; the additional record after it is read as such. */
	@Test
	void authorityRecordsAreSkipped() {
		byte[] wire = java.util.HexFormat.of().parseHex("0000" + "0000" + "0001" + "0000" + "0001" + "0001"
				+ "046465736b056c6f63616c00" + "00ff0001" // question desk.local, any type, at 12
				+ "c00c" + "00010001" + "00000078" + "0004" + "0a000007" // authority: proposed address
				+ "c00c" + "00010001" + "00000078" + "0004" + "0a000008"); // additional: address

		socket[0].onReceive(wire, wire.length, InetAddress.getLoopbackAddress(), 5353);

		assertEquals(1, received.get(0).additionals.size());
		assertArrayEquals(new byte[] {10, 0, 0, 8}, ((DnsMessage.Ipv4Data) received.get(0).additionals.get(0).data).bytes);
	}

	@Test
	void oversizedAndMalformedPacketsAreDropped() {
		socket[0].onReceive(new byte[400], 400, InetAddress.getLoopbackAddress(), 5353);
		byte[] cut = {0, 0, (byte) 0x84, 0, 0, 1, 0, 0, 0, 0, 0, 0, 9, 'x'};
		socket[0].onReceive(cut, cut.length, InetAddress.getLoopbackAddress(), 5353);

		assertTrue(received.isEmpty());
	}
}
