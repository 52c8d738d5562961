package blob.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ep.DecibelAxis;
import blob.gain2.GainParam;
import org.junit.jupiter.api.Test;

/** Fader tick marks: dB marks start at the scale's top and sit at the level's own position, 0 dB major; gain marks are signed sixths. */
class TickTest {

	@Test
	void levelTicksStartAtTheTopAndMarkZero() {
		assertEquals("0*@1.0 -5@0.75 -10@0.5 -20@0.375 -30@0.25 -50@0.125", describe(new DecibelAxis(0).getTicks()));
	}

	@Test
	void gainTicksAreSignedSixths() {
		assertEquals("+12@1.0 +8@0.833 +4@0.667 0*@0.5 -4@0.333 -8@0.167 -12@0.0", describe(new GainParam().getTicks()));
	}

	private static String describe(Tick[] ticks) {
		StringBuilder out = new StringBuilder();
		for (Tick t : ticks) {
			out.append(out.length() > 0 ? " " : "").append(t.label).append(t.major ? "*" : "")
					.append('@').append(Math.round(t.position * 1000) / 1000.0);
		}
		return out.toString();
	}
}
