package blob.customlayout;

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
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * App Setup's LAYOUTS tab without the pro version: the page sends the user to App Setup (screen
 * 15) in its own place and closes; the close finds App Setup shown already and does not go back
 * past it to the mixer view.
 */
class LayoutsPageTest {

	@Test
	void proGateStaysInAppSetup() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		blob.log3.Sink oldLines = blob.log3.Log.sink;
		Application oldApp = Gdx.app;
		try {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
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
			// The main thread's queue: what is posted runs after the page's load.
			List<Runnable> posted = new ArrayList<>();
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> {
						if (method.getName().equals("postRunnable")) posted.add((Runnable) args[0]);
						return null;
					});
			List<Integer> backs = new ArrayList<>();
			ScreenManager screens = new ScreenManager(null, app) {
				@Override
				public void changeScreen(Screen<?, ?, ?> screen, Action.Action1<Screen<?, ?, ?>> callback) {
					// A change asked for during a load waits for that load's change to end.
					posted.add(() -> {
						getHistory().applyScreen(screen);
						currentScreen = screen;
						callback.exec(screen);
					});
				}

				@Override
				public void navigateBack() {
					backs.add(currentScreen.screenId);
				}

				@Override
				public void setBusy(boolean busy) {
				}
			};
			NavStack history = screens.getHistory();
			history.entries.push(new NavStack.Entry(6, null));
			LayoutsPage layouts = new LayoutsPage(app);
			history.applyScreen(layouts);
			screens.currentScreen = layouts;
			layouts.attach(screens);
			layouts.load();
			for (int i = 0; i < posted.size(); i++) posted.get(i).run();
			assertEquals(List.of("Only available in pro version"), lines);
			assertEquals(List.of(), backs);
			assertEquals(15, screens.currentScreen.screenId);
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
			Gdx.app = oldApp;
		}
	}
}
