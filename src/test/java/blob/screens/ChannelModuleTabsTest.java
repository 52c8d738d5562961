package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.adapter3.Adapter;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.desktopapp.CommandLineArgs;
import blob.factory6.ActorFactory;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.percent.FaderView;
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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tabs of an X32 channel screen shown on Ch 3 (the factory's module screens, loaded as the tab bar
 * loads them): the EQ's On button shows and sets the channel's peq.on, the Main tab's LR switch,
 * pan and fader act on the channel's main mix, and the Ins tab shows the channel's insert
 * (its switch and tap point) and, once its return is an effects rack, that rack's effect; Ch 1 stays
 * as it was. The Gate tab's model list sets the model picked and closes itself. With the channel
 * window on, the page there follows a channel clicked in the main window.
 */
class ChannelModuleTabsTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;
	private OfflineConsoles x32;
	private ActorFactory factory;
	private ScreenManager screens;
	/** The popups the window shows: shown and not yet closed. */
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
		return x32.console.document.findChild(path).getDefaultBinding();
	}

	/** The tab's content, loaded on Ch 3. */
	private Actor load(int screen) {
		ModulePanel<?> tab = factory.create(screen);
		tab.slotIndex = 2;
		tab.attach(screens);
		tab.load();
		return tab.content;
	}

	@BeforeEach
	void showX32() throws Exception {
		x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32");
		// The labels' text passes are posted to the main thread, which this test does not run; the
		// widgets' blank image is a 1x1 texture, which a GL that does nothing takes.
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		controller.session = Adapter.createById(OfflineConsoles.X32).createNode(app);
		app.getService().console = x32.console;
		// A blank canvas stands for the window: an empty atlas (images are not found and stay
		// hidden), its text sizes and its white pixel.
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

			@Override
			public void showPopup(blob.popup.AbstractPopup popup) {
				popups.add(popup);
			}

			@Override
			public void closePopup(blob.popup.AbstractPopup popup, boolean force) {
				popups.remove(popup);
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

	@AfterEach
	void close() throws Exception {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
		x32.close();
	}

	@Test
	void eqOnShowsAndSetsTheChannelsEq() {
		ToggleButton on = find(load(11), ToggleButton.TextToggle.class, new ArrayList<>()).get(0);
		assertEquals(true, value("ch.2.peq.on").getValue());
		assertEquals("On", on.label.getText());
		on.onClick(0);
		assertEquals(false, value("ch.2.peq.on").getValue());
		assertEquals(true, value("ch.0.peq.on").getValue());
	}

	@Test
	void mainPanelActsOnTheChannelsMainMix() {
		Actor main = load(14);
		String[] paths = {"stOn", "pan", "lvl"};
		Object[] before = new Object[3], before0 = new Object[3];
		for (int i = 0; i < 3; i++) {
			before[i] = value("ch.2.mix." + paths[i]).getValue();
			before0[i] = value("ch.0.mix." + paths[i]).getValue();
		}
		find(main, ToggleButton.class, new ArrayList<>()).get(0).onClick(0);
		find(main, BarSlider.class, new ArrayList<>()).get(0).onValueChanged(.1f); // a drag step
		FaderView fader = find(main, FaderView.class, new ArrayList<>()).get(0);
		fader.onActivate(true);
		fader.onScroll(0, -5);
		for (int i = 0; i < 3; i++) {
			assertNotEquals(before[i], value("ch.2.mix." + paths[i]).getValue(), paths[i]);
			assertEquals(before0[i], value("ch.0.mix." + paths[i]).getValue(), paths[i]);
		}
	}

	@Test
	void gateModelPickSetsTheModelAndClosesItsList() {
		find(load(10), blob.selectors.ModelSelector.class, new ArrayList<>()).get(0).onClick(0);
		blob.editor.ModelListPanel models = (blob.editor.ModelListPanel) popups.get(0);
		models.onClick(1); // DUCK
		assertEquals(1, value("ch.2.gate.model").getValue());
		assertEquals(List.of(), popups);
	}

	@Test
	void insShowsTheInsertAndTheEffectItHolds() throws Exception {
		InsertPanel.InsertView ins = (InsertPanel.InsertView) load(68);
		assertEquals("PRE", find(ins, blob.selectors.SignalBase.class, new ArrayList<>()).get(0).wrapped.label.getText());
		find(ins, ToggleButton.class, new ArrayList<>()).get(0).onClick(0);
		assertEquals(true, value("ch.2.insX.0.on").getValue());
		assertEquals(false, value("ch.0.insX.0.on").getValue());
		assertEquals(null, ins.rackView);
		List<Runnable> posted = new ArrayList<>(); // the main thread's tasks, run here
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
				(proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) {
						posted.add((Runnable) args[0]);
					}
					return null;
				});
		x32.console.channels[2].getInserts()[0].processor.getPrimaryIndex().setValue(1, this); // FX 1 L
		x32.console.session.getEventBus().awaitIdle(1500); // the console tree tells its listeners
		posted.forEach(Runnable::run);
		assertNotEquals(null, ins.rackView);
	}

	/** Channel window on: with Ch 3's EQ there, a click on Ch 2's name in the main window shows Ch 2's EQ in that window. */
	@Test
	void channelWindowFollowsTheClickedChannel() throws Exception {
		DesktopScreen app = (DesktopScreen) screens.screenContext;
		DesktopController controller = (DesktopController) app.getContext();
		set(blob.controller.ScreenController.class, controller, "creator", controller.createLoader());
		app.getService().currentPreset = x32.service.currentPreset;
		blob.atlas.ControlPanel blank = screens.game.getCanvas();
		ScreenManager window = new blob.screen3.Screen(app, null) {
			@Override
			public blob.atlas.ControlPanel getCanvas() {
				return blank;
			}

			@Override
			public void setInputText(String s) {
			}

			@Override
			public void setInputEnabled(boolean enabled) {
			}

			@Override
			public void setBackground(blob.widget3.ActorPanel panel) {
			}
		}.getWindowTree();
		ModulePanel<?> eq = factory.create(11);
		eq.slotIndex = 2;
		window.currentScreen = eq;
		ScreenManager main = new ScreenManager(new blob.screen3.Screen() {
			@Override
			public blob.screen3.WindowManager getManager() {
				return (blob.screen3.WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{blob.screen3.WindowManager.class},
						(proxy, method, args) -> List.of(new blob.common.Pair<>("ch", window)));
			}
		}, app);
		List<Runnable> posted = new ArrayList<>(); // the main thread's tasks
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
				(proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) {
						posted.add((Runnable) args[0]);
					}
					return null;
				});
		new blob.buttons.ActionDispatcher(app.getService(), null, main).dispatchSearch(1, 8, 1);
		posted.get(0).run(); // the window's change of page
		assertEquals(1, ((ModulePanel<?>) window.currentScreen).slotIndex);
		assertEquals(x32.console.channels[1], app.getService().selection.channelSelection.getValue());
	}
}
