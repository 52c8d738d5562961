package blob.screen2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.desktopapp.CommandLineArgs;
import blob.menu3.ForwardingMenuListener;
import blob.menu3.MenuItem;
import blob.menu3.TopNavMenu;
import blob.popup.MenuPopup;
import blob.screen.DesktopScreen;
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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A two-finger double tap on a window's stage (pointers 0 and 1 down and up, twice) opens the
 * project menu as a popup while General's "Double Tap Popup" (2fdtAction) is on, and nothing while
 * it is off.
 */
class TwoFingerDoubleTapTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;
	/** The popups the window shows. */
	private final List<blob.popup.AbstractPopup> popups = new ArrayList<>();

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@AfterEach
	void close() {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
	}

	/** Taps twice with two fingers on the stage of a window of a project with a menu; the popups shown. */
	private List<blob.popup.AbstractPopup> doubleTap(boolean doubleTapPopup) throws Exception {
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		app.getProject().panel = new MenuItem();
		app.getProject().platform.userAppSettings.twoFdtAction = doubleTapPopup;
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
		blob.atlas.ControlPanel blank = (blob.atlas.ControlPanel) unsafe.allocateInstance(blob.atlas.ControlPanel.class);
		Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
		set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
		set(blob.atlas.ControlPanel.class, blank, "atlas", atlas);
		set(blob.atlas.ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
		set(blob.atlas.ControlPanel.class, blank, "step", 4);
		blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
		ScreenManager[] screens = new ScreenManager[1];
		blob.screen3.Screen window = new blob.screen3.Screen() {
			@Override
			public blob.atlas.ControlPanel getCanvas() {
				return blank;
			}

			@Override
			public ScreenManager getWindowTree() {
				return screens[0];
			}

			@Override
			public void showPopup(blob.popup.AbstractPopup popup) {
				popups.add(popup);
			}
		};
		screens[0] = new ScreenManager(window, app);
		// The stage as a window builds it, without its viewport and renderer (no GL here).
		GameStage stage = (GameStage) unsafe.allocateInstance(GameStage.class);
		set(GameStage.class, stage, "appContext", controller);
		set(GameStage.class, stage, "game", window);
		set(GameStage.class, stage, "inputProcessor", new PopupLayer(screens[0], new TopNavMenu(screens[0], new ForwardingMenuListener(screens[0])), stage));
		for (int tap = 0; tap < 2; tap++) {
			stage.touchDown(10, 200, 0, 0);
			stage.touchDown(60, 200, 1, 0);
			stage.touchUp(10, 200, 0, 0);
			stage.touchUp(60, 200, 1, 0);
		}
		return popups;
	}

	@Test
	void doubleTapPopupOnOpensTheMenuOffDoesNot() throws Exception {
		assertEquals(MenuPopup.class, doubleTap(true).get(0).getClass());
		popups.clear();
		assertEquals(List.of(), doubleTap(false));
	}
}
