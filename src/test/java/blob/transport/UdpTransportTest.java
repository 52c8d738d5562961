package blob.transport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The UDP transport that the network consoles talk over: datagrams go to the console and its answers reach the listener. */
class UdpTransportTest {

	@Test
	void sendsToTheConsoleAndHandsItsAnswersToTheListener() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (DatagramSocket console = new DatagramSocket(0, loopback)) {
			console.setSoTimeout(5000);
			BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(4);
			UdpTransport transport = new UdpTransport(console.getLocalPort());
			transport.setListener(new Listener() {
				@Override
				public void onReceive(byte[] data, int n, InetAddress addr, int port) {
					received.add(Arrays.copyOf(data, n));
				}

				@Override
				public void onClosed() {
				}
			});
			transport.connect(loopback);
			transport.startTransport();
			try {
				transport.write(new byte[] {'/', 'x', 'i', 'n', 'f', 'o', 0, 0});
				DatagramPacket request = new DatagramPacket(new byte[64], 64);
				console.receive(request);
				assertEquals("/xinfo", new String(request.getData(), 0, 6, "US-ASCII"));
				assertEquals(8, request.getLength());

				byte[] answer = {1, 2, 3};
				console.send(new DatagramPacket(answer, answer.length, loopback, transport.getLocalPort()));
				assertArrayEquals(answer, received.poll(5, TimeUnit.SECONDS));
			} finally {
				transport.stop();
			}
		}
	}

	/** What the console clients set on the link: a receive buffer for datagrams larger than 512 bytes (client2.Connection, 2500), and the port the device names for later writes (finder.RadioClient). */
	@Test
	void largerDatagramsArriveWholeAndWritesFollowTheNewPort() throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (DatagramSocket console = new DatagramSocket(0, loopback); DatagramSocket meters = new DatagramSocket(0, loopback)) {
			meters.setSoTimeout(5000);
			BlockingQueue<Integer> received = new ArrayBlockingQueue<>(4);
			UdpTransport transport = new UdpTransport(console.getLocalPort());
			transport.setListener(new Listener() {
				@Override
				public void onReceive(byte[] data, int n, InetAddress addr, int port) {
					received.add(n);
				}

				@Override
				public void onClosed() {
				}
			});
			transport.setBufferSize(2500);
			transport.connect(loopback);
			transport.startTransport();
			try {
				console.send(new DatagramPacket(new byte[1800], 1800, loopback, transport.getLocalPort()));
				assertEquals(1800, received.poll(5, TimeUnit.SECONDS));

				transport.setPort(meters.getLocalPort());
				transport.write(new byte[] {7, 7});
				DatagramPacket request = new DatagramPacket(new byte[8], 8);
				meters.receive(request);
				assertEquals(2, request.getLength());
			} finally {
				transport.stop();
			}
		}
	}
}
