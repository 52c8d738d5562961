package blob.sends;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A send tap stored in a channel preset, mapped onto the taps the target channel offers (channel14.SendsSection): the same point gives its code, else the nearest point on its side of the fader gives its code; a point with nothing on its side of the fader is refused (-1). */
class SendPointTest {

	private static String map(SendPoint[] taps, int... stored) {
		StringBuilder b = new StringBuilder();
		for (int s : stored) b.append(SendPoint.of(s, -1).nearest(taps)).append(' ');
		return b.toString().trim();
	}

	@Test
	void storedTapFindsItsPointOrIsRefused() {
		SendPoint[] taps = {SendPoint.of(0, 0), SendPoint.of(4, 1), SendPoint.of(5, 2)}; // slparams "gSTap"
		assertEquals("1 1", map(taps, 4, 3)); // a Post EQ tap falls back to Pre Fader's code
		// params10 "sndTapProc": both points are after the fader
		SendPoint[] post = {new SendPoint("PreProc", 7, 0), new SendPoint("PostProc", 5, 1)};
		assertEquals("-1", map(post, 4));
	}
}
