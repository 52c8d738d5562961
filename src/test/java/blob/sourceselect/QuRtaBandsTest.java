package blob.sourceselect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.effect7.EffectSpec;
import blob.feedback.FeedbackReducer;
import blob.feedback.SpectrumSmoother;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import org.junit.jupiter.api.Test;

/**
 * The Qu's RTA (SourceSelector, read by the RTA page and by feedback detection, which maps each
 * RTA band onto the target's GEQ bands when a target is chosen): on an offline Qu-16 each of its
 * 31 bands has a frequency, the GEQ's band at the same place, and the mapping takes them.
 */
class QuRtaBandsTest {

	@Test
	void eachRtaBandLiesOnAGeqBand() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			MixerBase<?> console = qu.console;
			EffectSpec geq = console.filterChannels(track -> track.getEffectFor(console) != null).get(0)
					.getEffectFor(console);
			assertEquals(console.rta.values.getValue().length, console.rta.levels.length);
			assertArrayEquals(geq.getValues(), console.rta.levels);

			SpectrumSmoother smoother = new SpectrumSmoother(DataAdapter.of(1f));
			FeedbackReducer reducer = new FeedbackReducer(smoother);
			smoother.init(console.rta);
			reducer.init(console);
			reducer.assignBands(geq);
		}
	}
}
