package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.atlas.ControlPanel;
import blob.controls.TextInputDialog;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The scribble strip's Auto +1 on an offline X32: a name entered on Ch 03 and sent with Return
 * opens the name editor of the next channel, Ch 04 (not Ch 02 whatever channel was named).
 */
class ScribbleStripAutoNextTest {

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

	private static Object openDialog(TextInputDialog field) throws Exception {
		java.lang.reflect.Field dialog = TextInputDialog.class.getDeclaredField("dialog");
		dialog.setAccessible(true);
		return dialog.get(field);
	}

	@Test
	void returnOnChannel3OpensChannel4() throws Exception {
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
			// A canvas whose atlas holds no art: the buttons' icons are looked up there.
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			List<Object> shown = new java.util.ArrayList<>();
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				{
					launcher = new blob.dialogprovider.BaseDialogProvider(); // the desktop's text prompts
				}

				@Override
				public ControlPanel getCanvas() {
					return blank;
				}

				@Override
				public void showPopup(blob.popup.AbstractPopup popup) {
					shown.add(popup);
				}
			}, app);

			ScribbleStripScreen.TrackGroup inputs = x32.onBus(() -> {
				ScribbleStripScreen.ScribbleStripPanel panel = new ScribbleStripScreen.ScribbleStripPanel(screens, x32.console);
				java.lang.reflect.Field items = ScribbleStripScreen.ScribbleStripPanel.class.getDeclaredField("trackItems");
				items.setAccessible(true);
				return ((List<ScribbleStripScreen.TrackGroup>) items.get(panel)).get(0);
			});
			inputs.trackAt(2).labelText.returnPressed(0); // Return in Ch 03's name editor
			assertEquals(1, shown.size());
			assertNotNull(openDialog(inputs.trackAt(3).labelText));
			assertNull(openDialog(inputs.trackAt(1).labelText));
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
