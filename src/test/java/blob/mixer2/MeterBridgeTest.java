package blob.mixer2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.items.Item;
import blob.layers.LayerItem;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.p;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A meter bridge of two X32 input channels, selected twice: it keeps the meters of the last
 * selection only.
 */
class MeterBridgeTest {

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
	void selectingAgainKeepsOneMeterPerChannel() throws Exception {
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

			List<Item> items = new ArrayList<>();
			for (Track track : x32.console.channelsInBlock(x32.console.model.inputType).subList(0, 2)) {
				items.add(new Item(track, null, 0));
			}
			LayerItem layer = (LayerItem) Proxy.newProxyInstance(LayerItem.class.getClassLoader(), new Class<?>[]{LayerItem.class},
					(proxy, method, args) -> method.getName().equals("getItems") ? items : method.getName().equals("getName") ? "Layer" : null);
			MeterBridge bridge = x32.onBus(() -> {
				MeterBridge b = new MeterBridge(screens, 0, layer, false, 8, false);
				b.onSelected(x32.console);
				b.onSelected(x32.console);
				return b;
			});
			java.lang.reflect.Field faders = MeterBridge.class.getDeclaredField("faders");
			faders.setAccessible(true);
			assertEquals(2, ((List<?>) faders.get(bridge)).size());
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
