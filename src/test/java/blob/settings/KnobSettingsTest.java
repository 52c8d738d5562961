package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The knob drag ratio saved as "knobRatios" (config5.UserSettings): each stored index picks its ratio, and an index out of range (an older file) falls back to 1.0. */
class KnobSettingsTest {

	private static String ratios(int... indices) {
		StringBuilder b = new StringBuilder();
		KnobSettings s = new KnobSettings();
		b.append(s.getRatio());
		for (int i : indices) {
			s.ratioIndex = i;
			b.append(' ').append(s.getRatio());
		}
		return b.toString();
	}

	@Test
	void storedIndexPicksRatioOrFallsBack() {
		assertEquals("1.0 1.4 0.2 1.0 1.0", ratios(0, 12, 13, -1));
	}
}
