package blob.feedback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter2.DataAdapter;
import blob.effect7.EffectSpec;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.rhythm.NearestIndex;
import blob.track.Track;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Feedback detection (analytics.FeedbackPage, behind its pro check: the smoother follows the
 * console's RTA, the reducer gets the target's GEQ bands and runs while Detection is on): on an
 * offline dLive a band ringing at 1 kHz on the RTA pulls down the GEQ band at 1 kHz of the
 * target mix and leaves the other bands alone.
 */
class FeedbackReducerTest {

	@Test
	void aRingingRtaBandLowersTheNearestGeqBand() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			MixerBase<?> console = dlive.console;
			Track target = console.filterChannels(track -> track.getEffectFor(console) != null).get(0);
			EffectSpec geq = target.getEffectFor(console);
			List<Model<Float>> levels = geq.getLevelBindings();
			float[] before = new float[levels.size()];
			for (int i = 0; i < before.length; i++) before[i] = levels.get(i).getValue();
			int ringing = NearestIndex.nearestIndex(console.rta.levels, 1000f);
			int cut = NearestIndex.nearestIndex(geq.getValues(), 1000f);

			SpectrumSmoother smoother = new SpectrumSmoother(DataAdapter.of(1f));
			FeedbackReducer reducer = new FeedbackReducer(smoother);
			smoother.init(console.rta);
			reducer.init(console);
			reducer.assignBands(geq);
			reducer.start();
			try {
				long end = System.currentTimeMillis() + 10_000;
				for (int step = 0; levels.get(cut).getValue() == before[cut] && System.currentTimeMillis() < end; step++) {
					float[] spectrum = new float[console.rta.values.getValue().length];
					Arrays.fill(spectrum, -60f);
					spectrum[ringing] = -40f + step * 0.1f;
					dlive.onBus(() -> {
						console.rta.values.setValue(spectrum, null);
						return null;
					});
					Thread.sleep(20);
				}
			} finally {
				reducer.stop();
			}
			assertTrue(levels.get(cut).getValue() < before[cut], "the 1 kHz band is cut");
			for (int i = 0; i < before.length; i++) {
				if (i != cut) assertEquals(before[i], levels.get(i).getValue(), "band " + i);
			}
		}
	}
}
