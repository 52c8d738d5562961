package blob.discovery2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A console's answer to the find probe: the device is named by the answer's bytes up to the first zero byte, and found at the answer's sender. */
class DeviceFinderTest {

	@Test
	void answerNamesTheDeviceAtItsSender() {
		DeviceFinder finder = new DeviceFinder(() -> new byte[][] {"Find".getBytes(StandardCharsets.US_ASCII)}); // as each console's finder, with its own probe
		List<DiscoveredDevice> found = new ArrayList<>();
		finder.setValue(found::add);
		InetAddress desk = InetAddress.getLoopbackAddress();

		finder.onReceive("Desk 48\0\0\0\0".getBytes(StandardCharsets.US_ASCII), 11, desk, 51320);
		finder.onReceive("Desk 96 rack".getBytes(StandardCharsets.US_ASCII), 7, desk, 51320); // only the first 7 bytes arrived
		assertEquals(2, found.size());
		assertEquals("Desk 48", found.get(0).name);
		assertEquals(desk, found.get(0).address);
		assertEquals("Desk 96", found.get(1).name);
	}
}
