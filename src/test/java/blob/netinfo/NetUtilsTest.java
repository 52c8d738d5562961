package blob.netinfo;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.InetAddress;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The own interface that faces a remote address is the one whose subnet (from its prefix length) holds it. */
class NetUtilsTest {

	@Test
	void remoteIsMatchedToTheInterfaceOfItsSubnet() throws Exception {
		NetInterface wired = iface("eth0", 10, 1, 2, 3, 8);
		NetInterface wlan = iface("wlan0", 192, 168, 1, 20, 24);
		List<NetInterface> list = List.of(wired, wlan);

		assertSame(wlan, NetUtils.findMatchingInterface(InetAddress.getByName("192.168.1.77"), list));
		assertSame(wired, NetUtils.findMatchingInterface(InetAddress.getByName("10.200.0.1"), list));
		assertNull(NetUtils.findMatchingInterface(InetAddress.getByName("192.168.2.5"), list));
	}

	private static NetInterface iface(String name, int a, int b, int c, int d, int prefix) {
		NetInterface iface = new NetInterface(name, name);
		iface.ipBytes = new byte[] {(byte) a, (byte) b, (byte) c, (byte) d};
		iface.setPrefixLength((short) prefix);
		return iface;
	}
}
