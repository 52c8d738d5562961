package blob.netinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** The own interface that faces a remote address is the one whose subnet (from its prefix length) holds it; URL queries and form bodies. */
class NetUtilsTest {

	@Test
	void remoteIsMatchedToTheInterfaceOfItsSubnet() throws Exception {
		NetInterface wired = iface("eth0", 10, 1, 2, 3, 8);
		NetInterface wlan = iface("wlan0", 192, 168, 1, 20, 24);
		NetInterface direct = iface("eth1", 169, 254, 7, 1, 16); // link-local, a console wired straight to it
		List<NetInterface> list = List.of(wired, wlan, direct);

		assertSame(wlan, NetUtils.findMatchingInterface(InetAddress.getByName("192.168.1.77"), list));
		assertSame(wired, NetUtils.findMatchingInterface(InetAddress.getByName("10.200.0.1"), list));
		assertNull(NetUtils.findMatchingInterface(InetAddress.getByName("192.168.2.5"), list));
		assertNull(NetUtils.findMatchingInterface(InetAddress.getByName("169.253.7.1"), list));
	}

	@Test
	void onlyAConfiguredPhysicalInterfaceIsUsable() {
		NetInterface wired = iface("eth0", 127, 0, 1, 20, 24);
		wired.virtual = false;
		assertTrue(NetUtils.isUsable(wired));

		NetInterface loopback = iface("lo", 127, 0, 0, 1, 8);
		NetInterface vm = new NetInterface("eth3", "VMware Virtual Ethernet Adapter");
		vm.ipBytes = new byte[] {127, 0, 56, 1};
		vm.setPrefixLength((short) 24);
		NetInterface unconfigured = iface("eth1", 0, 0, 0, 0, 24);
		NetInterface noPrefix = iface("eth2", 127, 0, 0, 2, 0);
		NetInterface noAddress = iface("eth4", 127, 0, 0, 4, 8);
		noAddress.ipBytes = null;
		for (NetInterface nic : List.of(loopback, vm, unconfigured, noPrefix, noAddress)) {
			nic.virtual = false;
			assertFalse(NetUtils.isUsable(nic), nic.name);
		}
		NetInterface ownVirtual = iface("eth5", 127, 0, 0, 5, 8);
		assertFalse(NetUtils.isUsable(ownVirtual));
	}

	@Test
	void addressesAndMasksShowAsDottedQuads() throws Exception {
		// as the pingers build their command line and the interface list shows address and mask
		assertEquals("127.200.0.255", NetUtils.intToString(NetUtils.bytesToInt(InetAddress.getByName("127.200.0.255").getAddress())));
		assertEquals("255.255.240.0", NetUtils.intToString(NetUtils.bytesToInt(NetUtils.prefixToMask((short) 20))));
		assertEquals("127.0.0.5", NetUtils.formatAddress(InetAddress.getByName("127.0.0.5")));
		assertEquals("N/A", NetUtils.formatAddress((InetAddress) null));
	}

	@Test
	void queryIsEncodedForUrlsAndFormsAndReadBack() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("redirect_uri", "http://localhost:8080/cb?x=1");
		params.put("scope", "remotemix offline");
		String url = QueryUtils.buildUrl("https://auth.test/oauth2/auth", params); // as boxcast.BoxcastClient.buildAuthUrl
		assertEquals("https://auth.test/oauth2/auth?redirect_uri=http%3A%2F%2Flocalhost%3A8080%2Fcb%3Fx%3D1&scope=remotemix%20offline", url);
		assertEquals(params, QueryUtils.parseQuery(new URI(url)));
		assertEquals("redirect_uri=http%3A%2F%2Flocalhost%3A8080%2Fcb%3Fx%3D1&scope=remotemix+offline",
				QueryUtils.encodeQuery(params)); // rest.RestClientImpl.postForm's body
		assertEquals(Map.of("code", "a+b=", "state", ""), QueryUtils.parseQuery(new URI("http://localhost/cb?code=a%2Bb=&state")));
	}

	private static NetInterface iface(String name, int a, int b, int c, int d, int prefix) {
		NetInterface iface = new NetInterface(name, name);
		iface.ipBytes = new byte[] {(byte) a, (byte) b, (byte) c, (byte) d};
		iface.setPrefixLength((short) prefix);
		return iface;
	}

	@Test
	void callbackWithoutQueryGivesNoParameters() throws Exception {
		assertEquals(Map.of(), QueryUtils.parseQuery(new URI("http://localhost/cb")));
	}
}
