package blob.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.platform.Platform;
import blob.rack.RackOverviewPage;
import blob.rack.RackPage;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The Wing's FX entry (the menu's FX asks for screen 25): its screens build the FX rack overview
 * and, for a chosen rack, the rack page (26); the eight premium racks hold the model their "mdl"
 * reads (Hall at the start), the standard ones none.
 */
class FeatureScreenFactoryTest {

	@Test
	void fxEntryOpensTheRackOverview() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = wing.console;
			FeatureScreenFactory screens = new FeatureScreenFactory(app);
			assertInstanceOf(RackOverviewPage.class, screens.create(25));
			assertInstanceOf(RackPage.class, screens.create(26));
			for (int i = 0; i < 16; i++) {
				assertEquals(i < 8 ? "Hall Reverb" : "None", wing.console.effects.modules.get(i).getModuleName());
			}
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}
}
