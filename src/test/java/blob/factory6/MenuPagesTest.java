package blob.factory6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter3.Adapter;
import blob.desktopapp.CommandLineArgs;
import blob.mixer14.Channel;
import blob.mixservice.OfflineConsoles;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.player2.PlayerDevice;
import blob.screen.DesktopScreen;
import blob.screens.MixerSetupPanel;
import blob.session5.SessionManager;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * What the menu pages of consoles connected offline bind, as each console's build makes it: the
 * Meters page's mute lights, the Mixer Setup's General settings, the Channel Delay's delay scales and
 * the Qu-Drive players' channels.
 */
class MenuPagesTest {

	/** HD96 Meters: a DCA's mute light follows its on switch; a POP group (on the majority of its channels) has one too. */
	@Test
	void muteLightsOfTheHd96() throws Exception {
		try (OfflineConsoles hd = OfflineConsoles.connect(13, "HD96-24")) {
			Track dca = hd.console.channelsInBlock(block(hd, 8, 8)).get(0);
			Model<Boolean> light = dca.getEnabledFor(SessionManager.scheduler);
			light.addListener((DataListener) (value, payload) -> { });
			hd.onBus(() -> {
				dca.mainMix.on.setValue(false, this);
				return null;
			});
			assertFalse(light.getValue());
			for (Track pop : hd.console.channelsInBlock(block(hd, 8, 101))) {
				assertNotNull(pop.getEnabledFor(SessionManager.scheduler));
			}
		}
	}

	/** Mixer Setup's General tab (75): the SQ's PAFL settings. */
	@Test
	void generalSetupOfTheSq() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			assertEquals("PAFL Behavior", general(sq, OfflineConsoles.SQ).loadSetup().get(0).name);
		}
	}

	/** GLD Channel Delay: a mix's delay is on the console's delay scale, and a set of 2.5 ms reads back. */
	@Test
	void mixDelayOfTheGld() throws Exception {
		try (OfflineConsoles gld = OfflineConsoles.connect(4, "GLD")) {
			Model<Float> time = gld.console.channelsInBlock(block(gld, 4, 4)).get(0).delay.time;
			assertEquals(gld.console.meters.delayTime.getClass(), time.getInfo().getClass());
			assertEquals(2.5f, (Float) gld.onBus(() -> new BindingAccessor().write(time, "val", 2.5f)), 0.01f);
		}
	}

	/** Qu-Drive of the Qu-16: each player (the recorder through the USB Out group) gives a channel without an output strip. */
	@Test
	void quDrivePlayersOfTheQu16() throws Exception {
		try (OfflineConsoles qu = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			for (PlayerDevice player : qu.console.plugins) {
				Track track = qu.onBus(() -> player.createConnection(qu.console));
				assertTrue(track == null || track.output == null, player.getName());
			}
		}
	}

	private static Channel block(OfflineConsoles console, int type, int number) {
		return console.console.model.channelsByType(type).stream().filter(c -> c.number == number).findFirst().get();
	}

	/** The General setup page as the console's own page factory (its registry's) creates it. */
	private static MixerSetupPanel general(OfflineConsoles console, int brand) {
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		app.getService().console = console.console;
		return Adapter.createById(brand).createNode(app).mixerConfig.create(75);
	}
}
