package blob.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.adapter3.Adapter;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.registry.ModuleRegistry;
import blob.routing17.Endpoint;
import blob.routing17.Track;
import blob.routing18.RoutingTable;
import blob.screen.DesktopScreen;
import blob.show.FxPresets;
import blob.show.PresetManager;
import blob.show.Slot;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A console's FX entry (the mixer menu's FX asks for screen 25) reaches its racks: the dLive's own
 * screens build the rack overview and the rack page (26), and the overview's rows find each rack's
 * two inputs; the SQ's overview (the base factory's 25) reads each rack's routes, whose Insert entry
 * binds an input to its strip's insert; the TF's rack page finds the rack's FX send among its voices (the FX send block's voices); the CQ's and Qu-5's FX
 * library opens on the presets each registers, lists its effect types, and one chosen there becomes the rack's type.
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
	void sqFxEntryReachesItsRacks() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			assertInstanceOf(RackOverviewPage.class, Adapter.createById(OfflineConsoles.SQ).createNode(app).mixerConfig.create(25));
			// Each rack row reads its routes; the Insert entry binds Ch 01 to its strip's insert.
			RoutingTable routes = sq.console.createLinker().createRouteMap(sq.console.effects.banks[0]);
			assertSame(sq.console.channels[0].getInserts()[0], routes.findEntryByIds(5, 0).second.item.portIndex.first);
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
	void cqAndQu5LibraryChoosesTheRackType() throws Exception {
		for (Object[] console : new Object[][]{{16, "CQ-20", "SpaceVerb"}, {24, "Qu-5", "SMR Hall"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				// The library's own presets, without which it opens on "Not supported by firmware".
				assertNotNull(mixer.console.locator.get(PresetManager.class), (String) console[1]);
				FxPresets library = mixer.console.locator.get(FxPresets.class);
				Slot type = null;
				for (Slot slot : library.slots(library.count())) {
					if (slot.label().equals(console[2])) type = slot;
				}
				Slot chosen = type;
				mixer.onBus(() -> {
					library.setRoute(chosen, 0);
					return null;
				});
				assertEquals(console[2], mixer.console.effects.modules.get(0).getName7());
			}
		}
	}
}
