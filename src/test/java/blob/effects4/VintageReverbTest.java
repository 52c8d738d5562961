package blob.effects4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;

import org.junit.jupiter.api.Test;

/** The vintage reverb's decay knob: its top follows the size knob's position (0..1), 20 s at full size. */
class VintageReverbTest {

	@Test
	void decayRangeFollowsSize() {
		VintageReverb.DecayParameter decay = new VintageReverb.DecayParameter(DataAdapter.of(1f));
		assertEquals(20f, decay.fractionToRaw(1f), 1e-3f);
		assertEquals("0.1", decay.formatNumber(0f));
	}
}
