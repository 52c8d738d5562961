package blob.cardrouting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.desktopapp.CommandLineArgs;
import blob.device2.DeviceFactory;
import blob.exec.TaskPoster;
import blob.factory6.BaseComponent;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The X32's output routing pages (the menu's Output Matrix, screen 105, and its Aux Out and
 * Ultranet tabs) in a session limited to some mixes, where no output router is built: each leaves
 * for the previous screen, as the output delay page does.
 */
class OutputRoutingPagesTest {

	@Test
	void leaveWithoutAnOutputRouter() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", null, 1, 2)) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = x32.console;
			List<String> seen = new ArrayList<>();
			ScreenManager screens = new ScreenManager(null, app) {
				@Override
				public void showMessage(String s) {
					seen.add(s);
				}

				@Override
				public void showWarning(String s) {
					seen.add(s);
				}

				@Override
				public void setBusy(boolean busy) {
				}

				@Override
				public void navigateBack() {
					seen.add("back");
				}
			};
			for (int id : new int[] {105, 106, 110}) {
				BaseComponent page = new DeviceFactory(app).create(id);
				page.attach(screens);
				page.load();
				assertEquals("back", seen.get(seen.size() - 1), page.getClass().getName());
			}
			assertTrue(seen.containsAll(List.of("Outputs", "Aux Out", "Ultranet")));
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}
}
