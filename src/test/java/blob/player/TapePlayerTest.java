package blob.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.mixservice.OfflineConsoles;
import blob.player2.PlayerDevice;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The USB tape player of an offline X32 (the plugin that mixerapp.BaseMixerApp creates), as the player page (mixer4.MixerView) uses it: it names no strip of its own, and its transport buttons set the tape state. */
class TapePlayerTest {

	@Test
	void transportButtonsSetTheTapeState() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			List<Object> seen = x32.onBus(() -> {
				PlayerDevice tape = x32.console.plugins[0];
				List<Object> states = new ArrayList<>();
				states.add(tape.createConnection(x32.console));
				// A pressed button clears its model (blob.player2.TransportController).
				tape.getPlayState().setValue(null, this);
				states.add(tape.getPlaybackState().getValue());
				states.add(tape.getPlayState().getValue().label);
				tape.getPlayState().setValue(null, this);
				states.add(tape.getPlaybackState().getValue());
				tape.getStopState().setValue(null, this);
				states.add(tape.getPlaybackState().getValue());
				return states;
			});
			assertNull(seen.get(0));
			assertEquals(List.of(1, "Playing", 2, 0), seen.subList(1, 5));
		}
	}
}
