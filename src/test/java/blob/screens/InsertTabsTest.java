package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter3.Adapter;
import blob.buttons.ToggleButton;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.modules3.GroupPanel;
import blob.panels2.PanelType;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.widget3.ActorGroup;
import blob.widget3.AssetRefs;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Wing's two Ins tabs on Ch 1 (its own tab list, selected as the tab bar selects them): the
 * second tab opens the channel's second insert, whose Ins On sets ch.0.insX.1.on, and the page
 * reports that insert, so the second tab is the one shown selected.
 */
class InsertTabsTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;
	private OfflineConsoles wing;
	private ScreenManager screens;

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

	private static ToggleButton firstToggle(Actor actor) {
		if (actor instanceof ToggleButton) return (ToggleButton) actor;
		if (actor instanceof ActorGroup) {
			for (Object child : ((ActorGroup<?>) actor).children) {
				ToggleButton found = firstToggle((Actor) child);
				if (found != null) return found;
			}
		}
		return null;
	}

	@BeforeEach
	void showWing() throws Exception {
		wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing");
		// As ChannelModuleTabsTest: a GL that does nothing, a blank canvas for the window.
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		controller.session = Adapter.createById(OfflineConsoles.WING).createNode(app);
		app.getService().console = wing.console;
		// Its screen loader, as the start's resume makes it; the console's screens come after it.
		set(blob.controller.ScreenController.class, controller, "creator", controller.createLoader());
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
		screens = new ScreenManager(new blob.screen3.Screen() {
			@Override
			public blob.atlas.ControlPanel getCanvas() {
				return blank;
			}
		}, app) {
			@Override
			public void showMessage(String s) {
			}

			@Override
			public void setBusy(boolean busy) {
			}

			@Override
			public void handleSelectionOf(blob.widget3.ActorPanel panel) {
			}

			/** Shows the screen at once, as the game loop's change does (attach, then load). */
			@Override
			public void changeScreen(blob.nav3.Screen<?, ?, ?> screen, blob.util.Action.Action1<blob.nav3.Screen<?, ?, ?>> callback) {
				screen.attach(this);
				currentScreen = screen;
				screen.load();
			}
		};
	}

	@AfterEach
	void close() throws Exception {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
		wing.close();
	}

	@Test
	void theSecondInsTabOpensTheSecondInsert() {
		List<PanelType> ins = new AssetRefs(screens).atlas.session.listFunctions().stream()
				.filter(t -> t.id == 68).collect(Collectors.toList());
		GroupPanel tabs = new GroupPanel(screens);
		screens.currentScreen = screens.getScreen(8); // Ch 1's Overview
		tabs.onTabSelected(ins.get(1));
		InsertPanel shown = (InsertPanel) screens.currentScreen;
		assertEquals("Insert 2", shown.getTitle());
		assertTrue(shown.matchesState(ins.get(1).params));
		firstToggle(shown.content).onClick(0); // Ins On
		assertEquals(true, wing.console.document.findChild("ch.0.insX.1.on").getDefaultBinding().getValue());
		assertEquals(false, wing.console.document.findChild("ch.0.insX.0.on").getDefaultBinding().getValue());
		tabs.onTabSelected(ins.get(0));
		assertEquals("Insert 1", ((InsertPanel) screens.currentScreen).getTitle());
	}
}
