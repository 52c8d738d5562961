package blob.routing23;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.atlas.ControlPanel;
import blob.buttons.MenuButton;
import blob.buttons.ToggleButton;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.routing7.RoutingModel;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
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
 * The Wing's Routing > Channels page: "Main input" and "Alt. input" share one flag, so pressing
 * either shows its own input, and the two never show on together.
 */
class SignalSourcePanelTest {

	private static Object field(Class<?> type, Object target, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		if (value != null) {
			f.set(target, value);
		}
		return f.get(target);
	}

	private static Object field(Object panel, String name) throws Exception {
		return field(SignalSourceView.SignalSourcePanel.class, panel, name, null);
	}

	/** An engine part that does nothing: each call answers 0, false or null. */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	@Test
	void mainInputPressShowsTheMainInput() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = wing.console;
			Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			field(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			field(ControlPanel.class, blank, "atlas", atlas);
			field(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			field(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app);
			TrackList<Item> routes = ((RoutingModel) wing.console.document.getChild("routing")).baseGroups;
			SignalSourceView.SignalSourcePanel panel = new SignalSourceView.SignalSourcePanel(screens, routes, wing.console);
			panel.bind(routes, DataAdapter.of(0), DataAdapter.of(-1));
			Model<Boolean> alt = (Model<Boolean>) field(panel, "useAltInput");
			ToggleButton main = (ToggleButton) field(panel, "mainInput");
			ToggleButton altButton = (ToggleButton) field(panel, "altInput");
			main.onClick(0);
			assertEquals(false, alt.getValue());
			assertEquals(true, field(MenuButton.class, main, "enabledFlag", null));
			assertEquals(false, field(MenuButton.class, altButton, "enabledFlag", null));
			altButton.onClick(0);
			main.onClick(0);
			assertEquals(false, alt.getValue());
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
