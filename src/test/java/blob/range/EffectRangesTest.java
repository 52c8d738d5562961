package blob.range;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.TextChoice;
import org.junit.jupiter.api.Test;

/** Effect and dynamics knobs of the range package, built as their modules build them: what the console stores and what the knob shows. */
class EffectRangesTest {

	@Test
	void depthIsStoredWithItsShiftAndShowsOffAtTheBottom() {
		DepthRange depth = new DepthRange(); // effect.AdtDoubler "depth"
		assertEquals(35328f, depth.fractionToValue(0.5f)); // -30 dB + 40, in 1/256 steps over 32768
		assertEquals(0.5f, depth.valueToFraction(35328f));
		assertEquals("-30 dB", depth.formatValue(0.5f));
		assertEquals("Off", depth.formatValue(0f));
	}

	@Test
	void enabledGainShowsItsOffsetButStoresTheSame() {
		GainRange gain = new GainRange(); // dynamics3.DynamicsProcessor, flagged by strips.SourceSwitch
		float stored = gain.fractionToValue(0.5f);
		assertEquals("+33 dB", gain.formatValue(0.5f));
		gain.enabled = true;
		assertEquals("+13 dB", gain.formatValue(0.5f));
		assertEquals(stored, gain.fractionToValue(0.5f));
	}

	@Test
	void choiceIsStoredAsItsIndexInFixedPoint() {
		OffsetDbRange mode = new OffsetDbRange("Mode", new TextChoice[] {new TextChoice("Above", 0, 0), new TextChoice("Below", 1, 1)}, 0); // modules5.DynEq4
		assertEquals(32784f, mode.fractionToValue(1f)); // index 1 in 1/16 steps over 32768
		assertEquals(1f, mode.valueToFraction(32784f));
		assertEquals("Below", mode.formatValue(mode.valueToFraction(32784f)));
	}

	@Test
	void limiterLevelIsStoredOnItsLogCurve() {
		PiecewiseRange input = new PiecewiseRange("Input", 0.18f, 194f, 350f, 1f); // dynamics4.ParamRegistry "lInLvl"
		assertEquals(37200f, input.fractionToValue(1f)); // (int) (log2(1.18) * 350 + 194) = 277, in 1/16 steps over 32768
		assertEquals(1f, input.valueToFraction(37200f), 0.002f);
		assertEquals(0.2f, input.valueToFraction(input.fractionToValue(0.2f)), 0.001f);
		assertEquals("-36 dB", input.formatValue(24f / 94f)); // the display curve's bend
	}

	@Test
	void qIsStoredAsItsOneBasedTableIndex() {
		QRange q = new QRange(); // CompressorParams.createQValue
		assertEquals("0.4", q.formatValue(q.valueToFraction(1f)));
		assertEquals(16f, q.fractionToValue(q.valueToPosition(1.05f))); // snaps to the nearest entry, 1.1
		assertEquals(13f, q.fractionToValue(0.51f));
	}
}
