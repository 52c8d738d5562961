package blob.discovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.transport.DatagramTransport;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** Console discovery (discovery2.DeviceFinder): with no desk address the probe is broadcast on the chosen network, with one it goes straight to the desk; stop closes the socket. */
class PayloadSenderTest {

	@Test
	void probeIsBroadcastOrSentToTheKnownDesk() throws Exception {
		List<String> calls = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch[] sent = {new CountDownLatch(1)};
		DatagramTransport udp = (DatagramTransport) Proxy.newProxyInstance(DatagramTransport.class.getClassLoader(), new Class<?>[] {DatagramTransport.class}, (p, m, a) -> {
			if (m.getName().equals("setListener")) return null;
			if (a != null && a[0] instanceof byte[]) {
				calls.add(m.getName() + " " + new String((byte[]) a[0], StandardCharsets.US_ASCII));
				sent[0].countDown();
			} else calls.add(m.getName() + (a == null ? "" : " " + a[0]));
			return null;
		});
		PayloadSender<Object> finder = new PayloadSender<>(udp, () -> new byte[][] {"GLD Find".getBytes(StandardCharsets.US_ASCII)}) {
			@Override
			public void onReceive(byte[] data, int n, InetAddress from, int port) {}
		};
		finder.activate(); // as DeviceFinder does
		InetAddress nic = InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, (byte) 255});

		finder.start(nic);
		assertTrue(sent[0].await(5, TimeUnit.SECONDS));
		finder.stop();
		sent[0] = new CountDownLatch(1);
		finder.address = InetAddress.getByAddress(new byte[] {10, 0, 0, 5});
		finder.start(nic);
		assertTrue(sent[0].await(5, TimeUnit.SECONDS));
		finder.stop();

		List<String> seen;
		synchronized (calls) { // the send loop may still be flushing its queued copy
			seen = new ArrayList<>(calls.subList(0, 7));
		}
		assertEquals(List.of("setExtraAddress /192.168.1.255", "startTransport", "send GLD Find", "stop", "connect /10.0.0.5", "startTransport", "write GLD Find"), seen);
	}
}
