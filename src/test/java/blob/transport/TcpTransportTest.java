package blob.transport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The TCP transport of the console connections: a request handed to send (as the console clients and keep-alives do) reaches the console, and the console's reply and its close reach the listener. */
class TcpTransportTest {

	@Test
	void sentBytesReachTheConsoleAndItsReplyAndCloseComeBack() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (ServerSocket console = new ServerSocket(0, 1, loopback)) {
			console.setSoTimeout(5000);
			TcpTransport transport = new TcpTransport(console.getLocalPort());
			BlockingQueue<String> heard = new LinkedBlockingQueue<>();
			transport.setListener(new Listener() {
				@Override
				public void onReceive(byte[] data, int n, InetAddress addr, int port) {
					heard.add(new String(data, 0, n));
				}

				@Override
				public void onClosed() {
					heard.add("closed");
				}
			});
			transport.connect(loopback);
			try (Socket peer = console.accept()) {
				peer.setSoTimeout(5000);
				byte[] request = {'U', 'M', 0, 101};
				transport.send(request);
				transport.send(request); // the link stays open for the next request
				byte[] got = new byte[2 * request.length];
				new DataInputStream(peer.getInputStream()).readFully(got);
				assertArrayEquals(new byte[] {'U', 'M', 0, 101, 'U', 'M', 0, 101}, got);
				peer.getOutputStream().write(new byte[] {'U', 'M', 0, 102});
				assertEquals("UM\0f", heard.poll(5, TimeUnit.SECONDS));
				peer.close();
				assertEquals("closed", heard.poll(5, TimeUnit.SECONDS));
			} finally {
				transport.stop();
			}
		}
	}

	/** A console that refuses the connection is reported as a failed connect, not as one the user stopped. */
	@Test
	void refusedConnectionIsAnErrorNotAnAbort() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		int closedPort;
		try (ServerSocket gone = new ServerSocket(0, 1, loopback)) {
			closedPort = gone.getLocalPort();
		}
		TcpTransport transport = new TcpTransport(closedPort);
		assertThrows(TransportException.class, () -> transport.connect(loopback));
		transport.stop();
	}

	/** A connect the user stops while it is still under way ends as an abort and leaves the transport stopped, though the console then accepts. */
	@Test
	void stopDuringConnectAbortsIt() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (ServerSocket console = new ServerSocket(0, 1, loopback)) {
			TcpTransport transport = new TcpTransport(console.getLocalPort());
			BaseTransport.delayConnect = true; // the connect waits 2.5 s before it opens the socket
			try {
				Thread stopper = new Thread(() -> {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ignored) {
					}
					transport.stop();
				});
				stopper.start();
				assertThrows(AbortedException.class, () -> transport.connect(loopback));
				stopper.join();
			} finally {
				BaseTransport.delayConnect = false;
				transport.stop();
			}
		}
	}
}
