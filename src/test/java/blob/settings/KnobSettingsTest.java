package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.Holder;
import org.junit.jupiter.api.Test;

/** The knob drag ratio saved as "knobRatios" (config5.UserSettings): each option offered stores the index of its ratio, each stored index picks its ratio, and an index out of range (an older file) falls back to 1.0. */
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

	@Test
	void eachRatioOptionStoresTheIndexOfTheRatioItShows() {
		KnobSettings s = new KnobSettings();
		StringBuilder shown = new StringBuilder();
		for (Holder<String> option : KnobSettings.ratioOptions()) { // as settings4.MixerSettingsPage offers them
			s.ratioIndex = option.index;
			assertEquals(option.get(), String.valueOf(s.getRatio()));
			shown.append(option.get()).append(' ');
		}
		assertEquals("1.4 1.3 1.2 1.1 1.0 0.9 0.8 0.7 0.6 0.5 0.4 0.3 0.2 ", shown.toString());
	}
}
