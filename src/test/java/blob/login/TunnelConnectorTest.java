package blob.login;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.data.ByteRef;
import blob.message2.RawMessage;
import blob.transport.TransportException;
import blob.tunnel.TunnelChannel;
import blob.tunnel.TunnelHost;
import blob.tunnel.TunnelListener;
import blob.tunnel.TunnelPeer;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.jupiter.api.Test;

/** The agent login's tunnel (login.AgentLoginScreen): a port the client asks for gets a channel to the desk and the channel's own port is announced in its place; the desk's answer keeps its real port; a port that cannot be opened closes the client. */
class TunnelConnectorTest {

	@Test
	@SuppressWarnings("unchecked")
	void announcedPortsAreSwappedForTheChannelPort() throws Exception {
		Socket local = new Socket();
		local.bind(new InetSocketAddress(0));
		TunnelChannel channel = new TunnelChannel(local, 0);
		int port = channel.localPort;
		Object[] listen = new Object[1];
		List<Object> opened = new ArrayList<>();
		TunnelHost host = (TunnelHost) Proxy.newProxyInstance(TunnelHost.class.getClassLoader(), new Class<?>[] {TunnelHost.class}, (p, m, a) -> {
			if (m.getName().equals("listen")) listen[0] = a[0];
			if (!m.getName().equals("openChannel")) return null;
			opened.add(a[2] + ":" + a[3]);
			return channel;
		});
		List<byte[]> down = new ArrayList<>(), up = new ArrayList<>();
		TunnelPeer peer = (TunnelPeer) Proxy.newProxyInstance(TunnelPeer.class.getClassLoader(), new Class<?>[] {TunnelPeer.class}, (p, m, a) -> {
			if (m.getName().equals("getProtocol")) return "udp";
			if (m.getName().startsWith("send")) (m.getName().equals("sendDownstream") ? down : up).add(((byte[]) a[0]).clone());
			return null;
		});
		new TunnelConnector(host, "127.0.0.1").connect();
		TunnelListener session = ((Function<TunnelPeer, TunnelListener>) listen[0]).apply(peer);

		session.sendBytes(raw(1, 3, 5000), 8); // open request for port 5000
		session.sendBytes(raw(4, 3, 0), 8);
		byte[] answer = raw(2, 3, 7000);
		session.onPacket(new ByteRef(answer, answer.length));

		assertEquals(List.of("udp:5000"), opened);
		assertArrayEquals(raw(1, 3, port), down.get(0));
		assertArrayEquals(raw(4, 3, port), down.get(1));
		assertArrayEquals(raw(2, 3, port), up.get(0));
		assertEquals(7000, channel.remotePort);
		local.close();
	}

	@Test
	@SuppressWarnings("unchecked")
	void aPortThatCannotBeOpenedClosesThePeer() throws Exception {
		Object[] listen = new Object[1];
		TunnelHost host = (TunnelHost) Proxy.newProxyInstance(TunnelHost.class.getClassLoader(), new Class<?>[] {TunnelHost.class}, (p, m, a) -> {
			if (m.getName().equals("listen")) listen[0] = a[0];
			if (m.getName().equals("openChannel")) throw new TransportException("refused");
			return null;
		});
		List<String> calls = new ArrayList<>();
		TunnelPeer peer = (TunnelPeer) Proxy.newProxyInstance(TunnelPeer.class.getClassLoader(), new Class<?>[] {TunnelPeer.class}, (p, m, a) -> {
			if (m.getName().equals("getProtocol")) return "tcp";
			calls.add(m.getName());
			return null;
		});
		new TunnelConnector(host, "127.0.0.1").connect();
		TunnelListener session = ((Function<TunnelPeer, TunnelListener>) listen[0]).apply(peer);

		session.sendBytes(raw(1, 3, 5000), 8);

		assertEquals(List.of("close"), calls);
	}

	private static byte[] raw(int kind, int sub, int port) {
		RawMessage m = new RawMessage();
		m.data = new byte[] {(byte) kind, (byte) sub, (byte) (port >> 8), (byte) port};
		return m.toBytes();
	}
}
