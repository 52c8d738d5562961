package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.adapter3.Adapter;
import blob.amp.PreampSection;
import blob.buttons.ToggleButton;
import blob.desktopapp.CommandLineArgs;
import blob.factory6.ActorFactory;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.widget3.ActorGroup;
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
 * The Config and Main tabs of Ch 3 on consoles other than the X32 (the factory's module screens,
 * loaded as the tab bar loads them): the SQ's Config opens with no preamp model box (its strips build
 * no preamp model node), its Main tab's LR switch sets the channel's main switch; the TF's Main tab's
 * LR switch sets the channel's stereo assign.
 */
class ConfigMainTabsTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;
	private OfflineConsoles desk;
	private ActorFactory factory;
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

	private static <T> List<T> find(Actor actor, Class<T> type, List<T> found) {
		if (type.isInstance(actor)) {
			found.add(type.cast(actor));
		} else if (actor instanceof ActorGroup) {
			for (Object child : ((ActorGroup<?>) actor).children) {
				find((Actor) child, type, found);
			}
		}
		return found;
	}

	private Model<?> value(String path) {
		return desk.console.document.findChild(path).getDefaultBinding();
	}

	/** As ChannelModuleTabsTest: the console offline, a GL that does nothing, a blank canvas for the window. */
	private void show(int brand, String model) throws Exception {
		desk = OfflineConsoles.connect(brand, model);
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		controller.session = Adapter.createById(brand).createNode(app);
		app.getService().console = desk.console;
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
		};
		factory = new ActorFactory(app);
	}

	/** The tab's content, loaded on Ch 3. */
	private Actor load(int screen) {
		ModulePanel<?> tab = factory.create(screen);
		tab.slotIndex = 2;
		tab.attach(screens);
		tab.load();
		return tab.content;
	}

	@AfterEach
	void close() throws Exception {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
		if (desk != null) desk.close();
	}

	@Test
	void sqConfigOpensAndMainSwitchSetsTheMainSwitch() throws Exception {
		show(OfflineConsoles.SQ, "SQ-5");
		assertFalse(find(load(9), PreampSection.class, new ArrayList<>()).get(0).isVisible());
		ToggleButton lr = find(load(14), ToggleButton.class, new ArrayList<>()).get(0);
		assertEquals("LR", lr.label.getText());
		lr.onClick(0);
		assertEquals(true, value("ch.2.mix.stOn").getValue());
		assertEquals(false, value("ch.0.mix.stOn").getValue());
	}

	@Test
	void tfMainSwitchSetsTheStereoAssign() throws Exception {
		show(OfflineConsoles.TF, "TF1");
		ToggleButton lr = find(load(14), ToggleButton.class, new ArrayList<>()).get(0);
		assertEquals("LR", lr.label.getText());
		lr.onClick(0);
		assertEquals(false, value("ch.2.mix.stOn").getValue());
		assertEquals(true, value("ch.0.mix.stOn").getValue());
	}
}
