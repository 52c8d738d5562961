package blob.ping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import org.junit.jupiter.api.Test;

/** The Diagnostics page's ping line: loss percent and average from the ping tool's output, its closing rtt line not read as a time (the tool replaced by printf). */
class UnixPingerTest {

	@Test
	void outputGivesLossAndAverage() throws Exception {
		String out = "64 bytes from 10.0.0.5: icmp_seq=1 ttl=64 time=10.4 ms\n"
				+ "64 bytes from 10.0.0.5: icmp_seq=2 ttl=64 time=12.0 ms\n"
				+ "64 bytes from 10.0.0.5: icmp_seq=3 ttl=64 time=14.9 ms\n\n"
				+ "--- 10.0.0.5 ping statistics ---\n"
				+ "4 packets transmitted, 3 received, 25% packet loss, time 1502ms\n"
				+ "rtt min/avg/max/mdev = 10.400/12.433/14.900/1.860 ms\n";
		UnixPinger pinger = new UnixPinger() {
			@Override
			protected String[] buildCommand(InetAddress ip) {
				return new String[] { "printf", "%s", out };
			}
		};
		Pinger.PingResult[] got = new Pinger.PingResult[1];
		pinger.ping(r -> got[0] = r, InetAddress.getByName("10.0.0.5"));
		assertEquals(4, got[0].sent);
		assertEquals(25, got[0].getLossPercent());
		assertEquals(12, got[0].average);
		assertEquals(2, got[0].deviation);
	}
}
