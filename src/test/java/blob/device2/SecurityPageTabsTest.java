package blob.device2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter3.Adapter;
import blob.afs.ProjectScreen;
import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.nav3.Screen;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import blob.ui.tabs.TabBar;
import blob.widget3.ActorPanel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The X32's Security page (screen 103), as Mixer Setup's last tab opens it: it shows the row of
 * the console's setup tabs, with its own tab (Security, the sixth) among them.
 */
class SecurityPageTabsTest {

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	@Test
	void securityShowsTheSetupTabs() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			List<ActorPanel> shown = new ArrayList<>();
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
			};
			controller.session = Adapter.createById(OfflineConsoles.X32).createNode(app);
			ProjectScreen service = app.getService();
			service.console = x32.console;
			Screen<?, ?, ?> page = controller.session.mixerConfig.create(103);
			page.attach(screens);
			page.load();
			TabBar tabs = (TabBar) shown.get(0).getChild(0);
			assertEquals(5, tabs.indexOfId(103));
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
