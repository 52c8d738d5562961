package blob.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/** A Sonicview strip's dynamics mode switches (ThreeModeDynamicsModule and TwoModeDynamicsModule, as its strips build them on connect): each mode is a whole-number choice that puts its processor into the track (gate, expander or de-esser into the gate slot; comp or ducker into the dynamics slot). */
class ThreeModeDynamicsModuleTest {

	private static void set(OfflineConsoles console, Model<Integer> model, int value) throws Exception {
		console.onBus(() -> {
			model.setValue(value, console);
			return null;
		});
	}

	@Test
	void modeChoicePutsItsProcessorIntoTheTrack() throws Exception {
		try (OfflineConsoles sonicview = OfflineConsoles.connect(23, "Sonicview 16")) {
			Track ch = sonicview.console.channels[0];
			ThreeModeDynamicsModule.ThreeWaySwitch dyn1 = (ThreeModeDynamicsModule.ThreeWaySwitch) ch.getRawGate();
			TwoModeDynamicsModule.TwoWaySwitch dyn2 = (TwoModeDynamicsModule.TwoWaySwitch) ch.rawDynamics;
			assertEquals(0, dyn1.getIntSource().getValue());
			assertSame(dyn1.firstOption, ch.getGate());
			assertSame(dyn2.firstOption, ch.getDynamics());

			set(sonicview, dyn1.getIntSource(), 2);
			set(sonicview, dyn2.getIntSource(), 1);
			assertSame(dyn1.thirdOption, ch.getGate());
			assertSame(dyn2.secondOption, ch.getDynamics());
		}
	}
}
