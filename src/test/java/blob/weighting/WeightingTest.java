package blob.weighting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.equalizer.Spectrum;
import java.util.Locale;
import org.junit.jupiter.api.Test;

/** The auto-EQ's measured spectrum weighting: key 1 lays the A-curve on each point's level (0 dB at 1 kHz), any other key leaves the levels as measured. */
class WeightingTest {

	private static String weigh(int key) {
		Spectrum spectrum = new Spectrum();
		spectrum.points = new Spectrum.Point[] {new Spectrum.Point(-10f, 100f), new Spectrum.Point(-10f, 1000f), new Spectrum.Point(-10f, 10000f)};
		Spectrum copy = spectrum.copy(); // as autoeq.AutoEqPlugin.updateChannel draws it
		Weighting.create(key).applyTo(copy);
		StringBuilder levels = new StringBuilder();
		for (Spectrum.Point p : copy.points) {
			levels.append(String.format(Locale.ROOT, "%.1f ", p.level));
		}
		return levels.toString().trim();
	}

	@Test
	void aCurveWeighsTheSpectrumAndOtherKeysLeaveItFlat() {
		assertEquals("-29.1 -10.0 -12.5", weigh(1)); // A-weighting tables: -19.1 dB at 100 Hz, 0 at 1 kHz, -2.5 at 10 kHz
		assertEquals("-10.0 -10.0 -10.0", weigh(0));
	}
}
