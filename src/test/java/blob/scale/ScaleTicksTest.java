package blob.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.ek.LinearAxis;
import org.junit.jupiter.api.Test;

/** A scale's default tick marks (effects5.PiaEqualizer's gain): eight marks from the top to the bottom, each labelled with its raw value to the nearest whole number. */
class ScaleTicksTest {

	@Test
	void marksAreLabelledWithTheNearestWholeValue() {
		Tick[] ticks = new LinearAxis(-12, 12, 0.1f, " dB", 1, "Gain", 0).getTicks();
		StringBuilder labels = new StringBuilder();
		for (Tick t : ticks) labels.append(labels.length() > 0 ? " " : "").append(t.label);
		assertEquals("12 9 5 2 -2 -5 -9 -12", labels.toString());
	}
}
