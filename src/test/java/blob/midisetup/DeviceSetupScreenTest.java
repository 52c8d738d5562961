package blob.midisetup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.controller.ScreenController;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.factory6.ActorFactory;
import blob.log.Log;
import blob.log.LogSink;
import blob.nav3.NavStack;
import blob.nav3.Screen;
import blob.platform.Platform;
import blob.registry.ModuleRegistry;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import blob.util.Action;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * App Setup's MIDI tab with MIDI support off: the page sends the user to App Setup (screen 15) in
 * its own place in the history, so Back from App Setup leaves for the mixer view instead of
 * opening the MIDI page again (which sends the user back to App Setup, for ever).
 */
class DeviceSetupScreenTest {

	@Test
	void midiPageOffGivesItsPlaceToAppSetup() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		blob.log3.Sink oldLines = blob.log3.Log.sink;
		try {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			// The screen builder that ScreenController.resume sets up (the rest of resume starts
			// the licence check and the window tree).
			Field creator = ScreenController.class.getDeclaredField("creator");
			creator.setAccessible(true);
			creator.set(controller, controller.createLoader());
			controller.session = new ModuleRegistry(new ActorFactory(app), null) {
				@Override
				public blob.registry.ParamHandler createListener() {
					return null;
				}

				@Override
				public blob.menu2.ItemListPanel createScene(ScreenManager c) {
					return null;
				}
			};
			List<String> lines = new ArrayList<>();
			blob.log3.Log.sink = (manager, line, level) -> lines.add(line);
			// The window tree's part of a screen change: the history takes the screen, then the
			// caller hears of it.
			ScreenManager screens = new ScreenManager(null, app) {
				@Override
				public void changeScreen(Screen<?, ?, ?> screen, Action.Action1<Screen<?, ?, ?>> callback) {
					getHistory().applyScreen(screen);
					callback.exec(screen);
				}

				@Override
				public void setBusy(boolean busy) {
				}
			};
			NavStack history = screens.getHistory();
			history.entries.push(new NavStack.Entry(6, null));
			DeviceSetupScreen midi = new DeviceSetupScreen(app);
			history.applyScreen(midi);
			midi.attach(screens);
			midi.load();
			assertEquals(List.of("Midi deactivated - Activate in app setup first."), lines);
			List<Integer> ids = new ArrayList<>();
			history.entries.forEach(e -> ids.add(e.screenId));
			assertEquals(List.of(6, 15), ids);
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			blob.log3.Log.sink = oldLines;
		}
	}
}
