package blob.tracknode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.DevsonException;
import blob.mixservice.OfflineConsoles;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** A Fairlight Live track takes a name of up to 20 characters and refuses a longer one. */
class TrackPanelTest {

	@Test
	void fairlightTrackNameUpTo20Characters() throws Exception {
		try (OfflineConsoles fl = OfflineConsoles.connect(27, "Fairlight Live")) {
			BindingAccessor values = new BindingAccessor();
			var name = fl.onBus(() -> fl.console.document.findChild("ch.0.cfg.name").getDefaultBinding());
			assertEquals("Kick0", fl.onBus(() -> values.write(name, "val", "Kick0")));
			assertThrows(DevsonException.class, () -> fl.onBus(() -> values.write(name, "val", "A name of 21 letters.")));
		}
	}
}
