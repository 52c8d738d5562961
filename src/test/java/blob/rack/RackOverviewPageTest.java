package blob.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.adapter3.Adapter;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.registry.ModuleRegistry;
import blob.routing17.Endpoint;
import blob.routing17.Track;
import blob.screen.DesktopScreen;
import blob.show.FxPresets;
import blob.show.Slot;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A console's FX entry (the mixer menu's FX asks for screen 25) reaches its racks: the dLive's own
 * screens build the rack overview and the rack page (26), and the overview's rows find each rack's
 * two inputs; the TF's rack page finds the rack's FX send among its voices (the FX send block's voices); the CQ's FX library
 * lists its effect types, and one chosen there becomes the rack's type.
 */
class RackOverviewPageTest {

	@Test
	void dliveFxEntryReachesItsRacks() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			ModuleRegistry screens = Adapter.createById(OfflineConsoles.DLIVE).createNode(app);
			assertInstanceOf(RackOverviewPage.class, screens.mixerConfig.create(25));
			assertInstanceOf(RackPage.class, screens.mixerConfig.create(26));
			Track<Endpoint> inputs = dlive.console.createLinker().getTargetGroup(1, 2);
			assertEquals("FX 2 L", inputs.children.get(0).getName9());
			assertEquals("FX 2 R", inputs.children.get(1).getName9());
		}
	}

	@Test
	void tfRackPageFindsItsFxSend() throws Exception {
		try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
			blob.track.Track send = tf.console.createLinker().getInputPort(tf.console.effects.banks[1]);
			assertSame(tf.console.channelsInBlock(tf.console.model.fxSendType).get(1), send);
		}
	}

	@Test
	void cqLibraryChoosesTheRackType() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			FxPresets library = cq.console.locator.get(FxPresets.class);
			Slot spaceVerb = null;
			for (Slot slot : library.slots(library.count())) {
				if (slot.label().equals("SpaceVerb")) spaceVerb = slot;
			}
			Slot chosen = spaceVerb;
			cq.onBus(() -> {
				library.setRoute(chosen, 0);
				return null;
			});
			assertEquals("SpaceVerb", cq.console.effects.modules.get(0).getName7());
		}
	}
}
