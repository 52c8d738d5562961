package blob.finder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A mixer's reply to the "QU Find" probe: the name shown is cut at the first NUL and at the datagram length, and replies before a listener are dropped. */
class FinderBaseTest {

	@Test
	void replyNameIsCutAtNulAndLength() throws Exception {
		QuFinder finder = new QuFinder();
		InetAddress desk = InetAddress.getByAddress(new byte[] {10, 0, 0, 7});
		byte[] reply = "QU-24\0\0junk".getBytes(StandardCharsets.US_ASCII);
		finder.onReceive(reply, reply.length, desk, 51320);

		List<FinderResponse> got = new ArrayList<>();
		finder.setValue(got::add);
		finder.onReceive(reply, reply.length, desk, 51320);
		byte[] bare = "QU-16 old bytes".getBytes(StandardCharsets.US_ASCII);
		finder.onReceive(bare, 5, desk, 51320);

		assertEquals(2, got.size());
		assertEquals("QU-24", got.get(0).address);
		assertSame(desk, got.get(0).inetAddress);
		assertEquals("QU-16", got.get(1).address);
	}
}
