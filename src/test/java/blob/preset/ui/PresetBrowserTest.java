package blob.preset.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.toggles.Toggle;
import blob.widget3.ActorGroup;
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
 * The channel preset browser of an SQ-5 connected offline opens on the library the SQ registers
 * at connect (its "presets"): one type toggle per category, captioned with the category's name.
 */
class PresetBrowserTest {

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static void captions(Actor actor, List<String> found) {
		if (actor instanceof Toggle) {
			found.add(((Toggle) actor).label.getText());
		} else if (actor instanceof ActorGroup) {
			for (Object child : ((ActorGroup<?>) actor).children) {
				captions((Actor) child, found);
			}
		}
	}

	@Test
	void opensOnTheSqLibraryCategories() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			// The scope list's pass is posted to the main thread, which this test does not run; the
			// buttons' blank image is a 1x1 texture, which a GL that does nothing takes.
			Gdx.app = nothing(Application.class);
			GdxNativesLoader.load();
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			// A blank canvas stands for the window: an empty atlas, its text sizes and its white pixel.
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app);

			List<String> found = new ArrayList<>();
			captions(new PresetBrowser(screens, sq.console.channels[0], sq.console, 5), found);
			assertEquals(List.of("Channel", "Preamp", "Gate", "EQ", "GEQ", "Comp"), found);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
