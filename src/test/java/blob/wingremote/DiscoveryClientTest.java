package blob.wingremote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Console discovery: a comma-separated reply to the probe becomes a device entry; short replies are dropped. */
class DiscoveryClientTest {

	@Test
	void replyFieldsFillTheDeviceEntry() {
		List<DiscoveryReply> replies = new ArrayList<>();
		DiscoveryClient client = new DiscoveryClient();
		client.listener = replies::add;
		InetAddress console = InetAddress.getLoopbackAddress();

		byte[] shortReply = "WING,127.0.0.1,FOH,wing-rack,3.0.5".getBytes(StandardCharsets.US_ASCII);
		client.onReceive(shortReply, shortReply.length, console, 2222);
		byte[] reply = "WING,127.0.0.1,FOH,wing-rack,3.0.5,S1234".getBytes(StandardCharsets.US_ASCII);
		client.onReceive(reply, reply.length, console, 2222);

		assertEquals(1, replies.size());
		DiscoveryReply found = replies.get(0);
		assertSame(console, found.address);
		assertEquals("FOH", found.label);
		assertEquals("wing-rack", found.model);
		assertEquals("3.0.5", found.firmware);
		assertEquals("S1234", found.serial);
	}
}
