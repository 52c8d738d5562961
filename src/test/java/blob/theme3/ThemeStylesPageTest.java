package blob.theme3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.dnscache.RecordCache;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.skin.WidgetFactories;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The theme editor (App Setup > Theme Edit): the list of a category's styles is two cells wide
 * beside the style's properties, so a style can be picked.
 */
class ThemeStylesPageTest {

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@Test
	void theStyleListIsTwoCellsWide() throws Exception {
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
			// A blank canvas stands for the window: an empty atlas, its text sizes and its white pixel.
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			Field regions = com.badlogic.gdx.graphics.g2d.p.class.getDeclaredField("regions");
			regions.setAccessible(true);
			regions.set(atlas, new com.badlogic.gdx.utils.Array<>());
			set(blank, "atlas", atlas);
			set(blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app);

			ThemeEditorPage.ThemeStylesPage page = new ThemeEditorPage.ThemeStylesPage(screens, WidgetFactories.create(), new RecordCache());
			page.layout(0, 0, 1280, 700);
			// Its children: caption, category caption, category chooser, the style list, the properties.
			assertEquals(160f, page.getChild(3).boundsWidth);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
