package blob.analytics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.track.Track;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The name under a strip of the Meters page (Layers tab, MetersPage.MeterChannel) on an offline
 * X32: a channel without a name of its own by its default name, a renamed one by its name.
 */
class MeterChannelNameTest {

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
	void aStripIsNamedByItsChannelsNameOrDefaultName() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			// The strip's buttons take a texture, which a GL that does nothing takes.
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			// A canvas whose atlas holds no region.
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<p.a>());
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

			Track ch1 = x32.console.channels[0], ch2 = x32.console.channels[1];
			String names = x32.onBus(() -> {
				ch2.config.nameValue.setValue("Kick", null);
				MetersPage.MeterChannel first = new MetersPage.MeterChannel(screens, x32.console);
				first.bind(ch1, null);
				MetersPage.MeterChannel second = new MetersPage.MeterChannel(screens, x32.console);
				second.bind(ch2, null);
				return first.nameLabel.getText() + " " + second.nameLabel.getText();
			});
			assertEquals("Ch 01 Kick", names);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
