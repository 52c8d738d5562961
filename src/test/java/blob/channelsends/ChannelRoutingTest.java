package blob.channelsends;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.subscription.BindingAccessor;
import org.junit.jupiter.api.Test;

/** A Wing strip's main fader and main width are published under their own keys: the fader's "lvl" takes -12 dB as set, the width sits under "width". */
class ChannelRoutingTest {

	@Test
	void wingFaderAndWidthHaveTheirOwnPaths() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			BindingAccessor values = new BindingAccessor();
			Object level = wing.onBus(() -> values.write(wing.console.document.findChild("ch.0.mix.lvl").getDefaultBinding(), "val", -12f));
			assertEquals(-12f, (Float) level, 0.001f);
			Object width = wing.onBus(() -> values.write(wing.console.document.findChild("ch.0.mix.width").getDefaultBinding(), "val", 50f));
			assertEquals(50f, (Float) width, 0.001f);
		}
	}
}
