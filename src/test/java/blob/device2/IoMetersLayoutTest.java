package blob.device2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.meter5.PeakMeter;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The X32's Meters > I/O tab (MetersPage.MeterGroup) in a 1280 dp wide window: the 24 meters of
 * a row stand side by side with a gap between each two, inside the window.
 */
class IoMetersLayoutTest {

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
	void theMetersOfARowDoNotOverlap() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			// The group's frames take a texture, which a GL that does nothing takes.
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
			Metrics.setScale(1f);

			MetersPage.MeterGroup group = x32.onBus(() -> new MetersPage.MeterGroup(screens, List.of(), x32.console));
			group.layout(0, 0, 1280, 700);
			java.lang.reflect.Field field = MetersPage.MeterGroup.class.getDeclaredField("meterCells");
			field.setAccessible(true);
			PeakMeter[] cells = (PeakMeter[]) field.get(group);
			for (int i = 0; i < 23; i++) {
				assertTrue(cells[i].originX + cells[i].boundsWidth < cells[i + 1].originX, "meter " + (i + 1) + " ends before the next");
			}
			assertTrue(cells[23].originX + cells[23].boundsWidth <= 1280, "the row ends in the window");
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
