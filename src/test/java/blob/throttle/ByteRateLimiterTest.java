package blob.throttle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The send throttle of throttle.SocketFactory's sockets: a first burst past the byte limit goes straight out, a second one within 500 ms pauses for 500 ms. */
class ByteRateLimiterTest {

	private static long millisToSend(ByteRateLimiter limiter, int bytes) {
		long start = System.nanoTime();
		limiter.throttle(new byte[bytes]);
		return (System.nanoTime() - start) / 1_000_000;
	}

	@Test
	void secondBurstPastTheLimitWithinTheWindowPauses() {
		ByteRateLimiter limiter = new ByteRateLimiter(500, 0L); // finder.RadioClient's limit, without its per-packet delay
		long underLimit = millisToSend(limiter, 500);
		long firstBurst = millisToSend(limiter, 1);
		long secondBurst = millisToSend(limiter, 501);
		assertTrue(underLimit < 300 && firstBurst < 300, underLimit + " " + firstBurst);
		assertTrue(secondBurst >= 450, "no pause: " + secondBurst);
	}
}
