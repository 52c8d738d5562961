package blob.ek;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import blob.mixservice.OfflineConsoles;
import blob.scale.BaseScale;
import org.junit.jupiter.api.Test;

/** The SQ's input slots (inputs2.SlotSetup, ChartScales.defaultState): each gain on a preamp scale of its own, 0 to 60 dB. */
class ChartScalesSlotGainTest {

	@Test
	void slotGainRunsOverThePreampRangeOnAScaleOfItsOwn() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			BaseScale first = sq.console.headamps.get(0).gain.getInfo();
			assertEquals(0f, first.fractionToRaw(0f), 0.01f);
			assertEquals(60f, first.fractionToRaw(1f), 0.01f);
			assertNotSame(first, sq.console.headamps.get(1).gain.getInfo());
		}
	}
}
