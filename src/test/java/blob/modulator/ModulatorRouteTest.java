package blob.modulator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.effect7.EffectSpec;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The channel-block GEQs of the dLive (ModulatorRoute) and the GLD (eq.LevelMeterGroup), as
 * feedback detection and Auto EQ use them: each band frequency has its level at the same place,
 * since both reach a band's level by the index of its frequency.
 */
class ModulatorRouteTest {

	@Test
	void everyBandFrequencyHasItsLevel() throws Exception {
		for (Object[] model : new Object[][] {{OfflineConsoles.DLIVE, "dLive"}, {4, "GLD"}}) {
			try (OfflineConsoles offline = OfflineConsoles.connect((Integer) model[0], (String) model[1])) {
				MixerBase<?> console = offline.console;
				List<Track> targets = console.filterChannels(track -> track.getEffectFor(console) != null);
				assertFalse(targets.isEmpty(), (String) model[1]);
				for (Track target : targets) {
					EffectSpec geq = target.getEffectFor(console);
					assertEquals(geq.getValues().length, geq.getLevelBindings().size(), model[1] + " " + target);
				}
			}
		}
	}
}
