package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The start values of the shared gate, compressor and EQ builders (LimiterBuilder, CompressorBuilder, ThresholdPointController), as the consoles that build them connect offline: the builders' fixed-point codes (0x7aff, 0x9e00, 0x8000) shown in dB within the GLD's and iLive's scales, the second EQ band's frequency and Q codes shown as the dLive shows them (187 Hz, Q 1), the compressor's dry path and key filter codes on the dLive's scales (-5 dB, 20 Hz, 20 kHz), the gate's hold code (0.2) at its scale's end (10 ms; the dLive's gate has no hold), and the dLive's codes as they were, but for its compressor's threshold and dry path, which the channel plugin's compressor builder (CompressorFactory) starts as it does on the Avantis. */
class DynamicsDefaultsTest {

	private static final String[] PATHS = {"ch.0.gate.thr", "ch.0.gate.range", "ch.0.dyn.thr", "ch.0.peq.bands.1.gain", "ch.0.peq.bands.1.freq", "ch.0.peq.bands.1.q", "ch.0.dyn.parallel.dry", "ch.0.dyn.filter.freq", "ch.0.dyn.filter.filters.bands.1.freq", "ch.0.gate.hold"};

	@Test
	void startValuesLieWithinTheirScales() throws Exception {
		for (Object[] console : new Object[][] {{4, "GLD", -5f, 30f, -5f, 0f, 187.3f, 0.999f, -5f, 20f, 20000f, 10f}, {17, "iDR-64", -5f, 30f, -5f, 0f, 187.3f, 0.999f, -5f, 20f, 20000f, 10f}, {OfflineConsoles.DLIVE, "dLive", 0x8c00, 0x9e00, 0x9200, 0x8000, 25570.5f, 0xeb3, 0, 10699, 56622}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				for (int i = 0; i < console.length - 2; i++) {
					@SuppressWarnings("unchecked")
					Model<Float> model = (Model<Float>) (Model<?>) mixer.console.document.findChild(PATHS[i]).getDefaultBinding();
					BaseScale scale = model.getInfo();
					float expected = ((Number) console[2 + i]).floatValue();
					// The GLD and iLive give shown dB; the dLive's value is its raw code.
					float actual = console[0].equals(OfflineConsoles.DLIVE) ? model.getValue() : scale.fractionToRaw(scale.valueToFraction(model.getValue()));
					assertEquals(expected, actual, 0.01f, console[1] + " " + PATHS[i]);
				}
			}
		}
	}
}
