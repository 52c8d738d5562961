package blob.sync;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.fixedport.FixedPortLock;
import java.net.DatagramSocket;
import org.junit.jupiter.api.Test;

/** The meter socket of sync.Device: the first free local port counting down from 49150. */
class UdpSocketFactoryTest {

	@Test
	void takesTheHighestFreePortFrom49150Down() throws Exception {
		UdpSocketFactory factory = new UdpSocketFactory();
		try (FixedPortLock port = FixedPortLock.hold(49150); DatagramSocket first = factory.createSocket(); DatagramSocket next = factory.createSocket()) {
			assertTrue(first.getLocalPort() <= 49150);
			assertTrue(next.getLocalPort() < first.getLocalPort()); // the first one's port is held: the search goes on down
		}
	}
}
