package blob.ui.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.atlas.ControlPanel;
import blob.controller.ScreenController;
import blob.desktopapp.CommandLineArgs;
import blob.devson.JsonObject;
import blob.exec.TaskPoster;
import blob.hwid.HardwareId;
import blob.license3.LocalLicenseManager;
import blob.licensing.PublicKeyLoader;
import blob.log.Log;
import blob.log.LogSink;
import blob.nav3.Screen;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import blob.util.Action;
import blob.widget3.ActorPanel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence overview (screen 53, license.PurchasePanel) as the program opens it: its tabs filter
 * its own list, so choosing "Active" keeps the overview shown, and "Active" is the tab the bar
 * marks as chosen. (The tab buttons themselves need the canvas's sprite atlas, a GL one: the test
 * clicks the bar as a button does.)
 */
class LicenceOverviewTabsTest {

	@TempDir
	Path dir;

	@Test
	void theActiveTabStaysOnTheOverview() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		try {
			// The main thread's queue, which this test does not run.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			Field creator = ScreenController.class.getDeclaredField("creator");
			creator.setAccessible(true);
			creator.set(controller, controller.createLoader());
			// The licences the window's resume reads: none in an empty folder.
			Field licences = DesktopController.class.getDeclaredField("licenseManager");
			licences.setAccessible(true);
			licences.set(controller, new LocalLicenseManager(dir.toString(), new PublicKeyLoader(), new HardwareId(),
					"test", app.getProject().router));
			// A canvas without GL: the list's labels are laid out, not drawn.
			Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			ControlPanel blank = (ControlPanel) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(ControlPanel.class);
			List<ActorPanel> shown = new ArrayList<>();
			List<Screen<?, ?, ?>> changes = new ArrayList<>();
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app) {
				@Override
				public void showMessage(String s) {
				}

				@Override
				public void showWarning(String s) {
				}

				@Override
				public void setBusy(boolean busy) {
				}

				@Override
				public void handleSelectionOf(ActorPanel panel) {
					shown.add(panel);
				}

				@Override
				public void changeScreen(Screen<?, ?, ?> screen, Action.Action1<Screen<?, ?, ?>> callback) {
					changes.add(screen);
				}
			};
			Screen<?, ?, ?> overview = screens.getScreen(53);
			screens.currentScreen = overview;
			overview.attach(screens);
			overview.load();
			TabBar tabs = (TabBar) shown.get(0).getChild(0);
			tabs.onClick(tabs.indexOfId(1));
			assertTrue(changes.isEmpty(), "screen changes " + changes);
			JsonObject state = new JsonObject();
			overview.fillState(state);
			assertEquals(1, state.getInt("tabId", 0));
			assertTrue(tabs.isTabSelected(tabs.tabs[1], tabs.getSelectedIndex()));
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			Gdx.app = oldApp;
		}
	}
}
