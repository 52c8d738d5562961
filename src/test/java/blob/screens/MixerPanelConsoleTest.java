package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter3.Adapter;
import blob.afs.ProjectScreen;
import blob.atlas.ControlPanel;
import blob.config5.UserSettings;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.factory6.ActorFactory;
import blob.layers.LayerManager2;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.strip.StripManager;
import blob.timing.IntervalTimer;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The mixer view (screen 6) built while no console is attached (a connect's screen change that
 * comes after a quick disconnect) and shown once the next console is: its title is the name of
 * that console's sends-on-fader mix, read from the console attached when it loads.
 */
class MixerPanelConsoleTest {

	@Test
	void titleComesFromTheConsoleAttachedAtLoad() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", null)) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			List<String> titles = new ArrayList<>();
			// The strips' widgets draw with the window's white pixel; a blank canvas stands for the window.
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			ControlPanel blank = (ControlPanel) ((sun.misc.Unsafe) f.get(null)).allocateInstance(ControlPanel.class);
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
					titles.add(s);
				}

				@Override
				public void setBusy(boolean busy) {
				}

				@Override
				public void handleSelectionOf(blob.widget3.ActorPanel panel) {
				}
			};
			controller.session = Adapter.createById(OfflineConsoles.X32).createNode(app);
			ProjectScreen service = app.getService2();
			MixerPanel mixer = new ActorFactory(app).create(6);
			// Then the console is attached (what attachConsole and setupConsole set), with a mix on the faders.
			service.console = x32.console;
			service.session = x32.service.session;
			service.currentPreset = x32.service.currentPreset;
			service.menu = new StripManager(new UserSettings().channelStrip, service);
			LayerManager2 layers = (LayerManager2) x32.service.session;
			layers.getSofEnabled().setValue(true, this);
			mixer.attach(screens);
			mixer.load();
			assertEquals(x32.console.getSlot(layers.getSofIndex().getValue()).getName().getValue(), titles.get(titles.size() - 1));
			mixer.unload();
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}
}
