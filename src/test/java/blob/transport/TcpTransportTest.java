package blob.transport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/** The TCP transport of the console connections: a request handed to send (as the console clients and keep-alives do) reaches the console. */
class TcpTransportTest {

	@Test
	void sentBytesReachTheConsole() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (ServerSocket console = new ServerSocket(0, 1, loopback)) {
			console.setSoTimeout(5000);
			TcpTransport transport = new TcpTransport(console.getLocalPort());
			transport.setListener(new Listener() {
				@Override
				public void onReceive(byte[] data, int n, InetAddress addr, int port) {
				}

				@Override
				public void onClosed() {
				}
			});
			transport.connect(loopback);
			try (Socket peer = console.accept()) {
				peer.setSoTimeout(5000);
				byte[] request = {'U', 'M', 0, 101};
				transport.send(request);
				byte[] got = new byte[request.length];
				new DataInputStream(peer.getInputStream()).readFully(got);
				assertArrayEquals(request, got);
			} finally {
				transport.stop();
			}
		}
	}
}
