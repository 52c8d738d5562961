package blob.mixconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter3.Adapter;
import blob.afs.ProjectScreen;
import blob.app2.App;
import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.nav3.Screen;
import blob.platform.Platform;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import blob.ui.Metrics;
import blob.widget3.ActorGroup;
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
 * The dLive's Mixer Setup > Stereo Config page (screen 1000) in a 1280 by 710 dp window: each
 * channel's strip (meter over its "Stereo" switch) has a height and stands below the row of
 * setup tabs.
 */
class StereoConfigStripsTest {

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
	void theStripsStandBelowTheTabs() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles dLive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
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
			Metrics.setScale(1f);
			controller.session = Adapter.createById(OfflineConsoles.DLIVE).createNode(app);
			ProjectScreen service = app.getService();
			service.console = dLive.console;
			Screen<?, ?, ?> page = controller.session.mixerConfig.create(1000);
			page.attach(screens);
			// The page binds its strips on the main thread: this one, while it loads.
			set(App.class, null, "mainThreadId", Thread.currentThread().getId());
			page.load();
			set(App.class, null, "mainThreadId", 0L);
			ActorPanel panel = shown.get(0);
			panel.layout(0, 0, 1280, 710);
			Actor tabs = panel.getChild(0);
			float tabsBottom = tabs.originY + tabs.boundsHeight;
			// The section's list (child 4) holds its scroll pane, which holds the titles and strips.
			ActorGroup<?> list = (ActorGroup<?>) ((ActorPanel) panel.getChild(1)).getChild(4);
			int strips = 0;
			for (Actor child : ((ActorPanel) list.getChild(0)).children) {
				if (child instanceof MixerSetupScreen.MeterStrip strip) {
					strips++;
					assertTrue(strip.boundsHeight > 0 && strip.meter.originY >= tabsBottom,
							"strip at y " + strip.originY + ", " + strip.boundsHeight + " high, below the tabs at " + tabsBottom);
				}
			}
			assertTrue(strips > 0, "the page shows strips");
			page.unload();
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			set(App.class, null, "mainThreadId", 0L);
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
