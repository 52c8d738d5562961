package blob.connection3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.afs.ProjectScreen;
import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.desktopapp.CommandLineArgs;
import blob.popup.AbstractPopup;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.wizard.SetupWizard;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The first connect of a user who never ran the setup wizard opens it over the first page and
 * marks it run; a connect after that opens nothing.
 */
class SetupWizardOnConnectTest {

	/** An engine part that runs what is posted to it and else does nothing (answers 0, false or null). */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			if (method.getName().equals("postRunnable")) {
				((Runnable) args[0]).run();
			}
			return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
		}));
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	void theFirstConnectOpensTheSetupWizardOnce() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try {
			Gdx.app = nothing(Application.class);
			GdxNativesLoader.load();
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			ProjectScreen project = app.getProject();
			// A window with a blank canvas (an empty atlas, its text sizes and its white pixel) that
			// keeps the popups it shows.
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			blob.atlas.ControlPanel blank = (blob.atlas.ControlPanel) unsafe.allocateInstance(blob.atlas.ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(blob.atlas.ControlPanel.class, blank, "atlas", atlas);
			set(blob.atlas.ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(blob.atlas.ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			List<AbstractPopup> popups = new ArrayList<>();
			ScreenManager[] screens = new ScreenManager[1];
			app.screenStage = new blob.screen3.Screen() {
				@Override
				public blob.atlas.ControlPanel getCanvas() {
					return blank;
				}

				@Override
				public ScreenManager getWindowTree() {
					return screens[0];
				}

				@Override
				public void showPopup(AbstractPopup popup) {
					popups.add(popup);
				}
			};
			screens[0] = new ScreenManager(app.screenStage, app);
			// The state machine's step into the connected state, as a connect ends. No console is set
			// up here, so opening the first page fails and enterGame's own catch prints that.
			TransitionPair connected = new TransitionPair(new StateEvent(TopState.CONNECTING, DownState.SYNCHRONIZING),
					new StateEvent(TopState.CONNECTED, DownState.CONNECTED));

			ConnectionHandler first = new ConnectionHandler(app);
			first.attach(project);
			first.onStateChanged(connected, null);
			project.bus.awaitIdle(5000);
			assertEquals(SetupWizard.class, popups.get(0).getClass());
			assertTrue(project.platform.userAppSettings.didRunSetupWizard());

			popups.clear();
			ConnectionHandler next = new ConnectionHandler(app);
			next.attach(project);
			next.onStateChanged(connected, null);
			project.bus.awaitIdle(5000);
			assertEquals(List.of(), popups);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
