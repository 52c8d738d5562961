package blob.mixsetup;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.adapter3.Adapter;
import blob.desktopapp.CommandLineArgs;
import blob.library.LibraryMenu;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The Qu-5's screens are the SQ's (mixconfig) with its own mixer setup: its sends page is the
 * SQ's library menu.
 */
class MixerFactoryTest {

	@Test
	void qu5ScreensAreTheSqScreens() throws Exception {
		try (OfflineConsoles qu5 = OfflineConsoles.connect(24, "Qu-5")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			assertInstanceOf(LibraryMenu.class, Adapter.createById(24).createNode(app).mixerConfig.create(13));
		}
	}
}
