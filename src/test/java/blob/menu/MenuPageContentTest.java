package blob.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.ShowModePage;
import blob.adapter2.DataAdapter;
import blob.adapter3.Adapter;
import blob.app2.App;
import blob.atlas.ControlPanel;
import blob.buttons.ButtonRow;
import blob.buttons.ToggleButton;
import blob.control.ChannelGroup;
import blob.controller.ScreenController;
import blob.desktopapp.CommandLineArgs;
import blob.ej.Channels;
import blob.fj.AvantisConfig;
import blob.menu3.MenuItem;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.nav3.Screen;
import blob.panels.SliderPanel;
import blob.popup.SoftKeysPanel;
import blob.registry.ModuleRegistry;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screens.AutomixPage;
import blob.screens.MixerSetupPanel;
import blob.settingviews.SelectorPanel;
import blob.signal.SignalSelector;
import blob.subscription.BindingAccessor;
import blob.track.Track;
import blob.ui.tabs.DelegatingWidget;
import blob.widget2.Label;
import blob.widget3.ActorGroup;
import blob.widget3.ActorPanel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Menu pages that opened empty on consoles connected offline, as each console's build makes them:
 * Routing's Channel Delay lists the strips with a delay, Show's scenes page lists the CQ's scenes,
 * the output routing page captions its signal source by the group's name, and the dLive's Automix
 * and Mixer Setup General pages show its AMM lanes and PAFL buses.
 */
class MenuPageContentTest {
	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;

	/** CQ-20, TouchMix 8 and Qu-5: the first strip the delay page lists has its delay on the console's path, and a set reads back. */
	@Test
	void channelDelayOfTheCqTouchMixAndQu5() throws Exception {
		String[][] consoles = {{"16", "CQ-20", "2576/0/0"}, {"19", "TouchMix 8", "In 1.Control.0.Delay Time"}, {"24", "Qu-5", "4147/0"}};
		for (String[] console : consoles) {
			try (OfflineConsoles mixer = OfflineConsoles.connect(Integer.parseInt(console[0]), console[1])) {
				// As setup3.DelayPage lists them.
				List<Track> tracks = mixer.console.filterChannels(track -> track.delay != null && track.isEnabled());
				Model<Float> time = tracks.get(0).delay.time;
				assertEquals(console[2], time.getLabel(), console[1]);
				assertEquals(2.5f, (Float) mixer.onBus(() -> new BindingAccessor().write(time, "val", 2.5f)), 0.01f, console[1]);
			}
		}
	}

	/** CQ-20: the scenes page (screen 57) binds the show's scene bounds and shows its first scene. */
	@Test
	void scenesOfTheCq() throws Exception {
		try (OfflineConsoles cq = OfflineConsoles.connect(16, "CQ-20")) {
			List<String> seen = new ArrayList<>();
			DesktopScreen app = app(cq);
			ShowModePage page = new ShowModePage(app);
			page.attach(canvas(app, seen));
			page.load();
			assertTrue(seen.containsAll(List.of("Scenes", "1 Scene 1")), seen.toString());
		}
	}

	/** SQ-5: the scenes page (screen 57) gives its side panel (the selected scene's actions) its own width, inside the page. */
	@Test
	void scenesSidePanelOfTheSq() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			DesktopScreen app = app(sq);
			ShowModePage page = new ShowModePage(app);
			page.attach(canvas(app, new ArrayList<>()));
			page.load();
			Field view = ShowModePage.class.getDeclaredField("view");
			view.setAccessible(true);
			ActorGroup<?> panel = (ActorGroup<?>) view.get(page);
			panel.layout(0, 0, 1280, 720);
			Actor side = (Actor) panel.children.stream().filter(c -> c instanceof SelectorPanel).findFirst().get();
			assertTrue(side.boundsWidth >= 280 && side.originX + side.boundsWidth <= 1280, side.originX + " + " + side.boundsWidth);
		}
	}

	/** SQ-5: the scenes page's Show mode selector lights the mode the page shows, before and after a click on "Cues". */
	@Test
	void showModeOfTheSq() throws Exception {
		long mainThread = App.getMainThreadId();
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			DesktopScreen app = app(sq);
			// The page is loaded on the program's main thread, where the selector builds its buttons.
			set(App.class, null, "mainThreadId", Thread.currentThread().getId());
			ShowModePage page = new ShowModePage(app);
			page.attach(canvas(app, new ArrayList<>()));
			page.load();
			Field view = ShowModePage.class.getDeclaredField("view");
			view.setAccessible(true);
			Field selector = view.getType().getDeclaredField("modeSelector");
			selector.setAccessible(true);
			Field items = selector.getType().getDeclaredField("items");
			items.setAccessible(true);
			for (String click : new String[] {null, "Cues"}) {
				for (ToggleButton button : (List<ToggleButton>) items.get(selector.get(view.get(page)))) {
					if (button.label.getText().equals(click)) button.getStateValue().setValue(true, button);
				}
				// A mode change rebuilds the page's view: the lights are read from the view it shows now.
				List<ToggleButton> buttons = (List<ToggleButton>) items.get(selector.get(view.get(page)));
				String shown = sq.console.channelDsp.getCurrentScene().getPluralName();
				assertEquals(2, buttons.size());
				for (ToggleButton button : buttons) {
					assertEquals(button.label.getText().equals(shown), button.getStateValue().getValue(), button.label.getText() + " on the " + shown + " page");
				}
			}
		} finally {
			set(App.class, null, "mainThreadId", mainThread);
		}
	}

	/** Avantis: the output routing's signal source shows the name of the group it starts on. */
	@Test
	void signalSourceOfTheAvantis() throws Exception {
		try (OfflineConsoles avantis = OfflineConsoles.connect(10, "Avantis")) {
			List<String> seen = new ArrayList<>();
			ConsoleRouter router = avantis.console.createLinker();
			SignalSelector selector = new SignalSelector(canvas(app(avantis), seen), router.openRoute(router.getRouteSlots()[0]));
			selector.refresh();
			texts(selector, seen);
			assertTrue(seen.contains("None") && !seen.contains("null"), seen.toString());
		}
	}

	/** Avantis: Local Out 01 routed to Ch 3 names Ch 3 on its button; the "None" source reads "None" (the confirm dialog's Current). */
	@Test
	void routedOutputOfTheAvantis() throws Exception {
		try (OfflineConsoles avantis = OfflineConsoles.connect(10, "Avantis")) {
			ConsoleRouter router = avantis.console.createLinker();
			Snapshot route = router.openRoute(router.getRouteSlots()[0]);
			blob.routing17.Track<Item> input = route.nodes.stream().filter(g -> g.name.equals("Input")).findFirst().get();
			Endpoint out = route.group.children.get(0);
			out.getSecondaryIndex().setValue(input.id, null);
			out.getPrimaryIndex().setValue(input.children.get(2).index, null);
			// As control.RouteView builds and binds an output's button.
			SliderPanel button = new SliderPanel(canvas(app(avantis), new ArrayList<>()), avantis.console, route.nodes);
			button.bind(out, route.group, 0, avantis.console);
			assertEquals("Ch 3", button.title.getText());
			assertEquals("None", Item.describeFlat(route.nodes.get(0).children.get(0), route.nodes.get(0)));
		}
	}

	/** GLD: the delay page's item headers name their channels. */
	@Test
	void delayHeadersOfTheGld() throws Exception {
		try (OfflineConsoles gld = OfflineConsoles.connect(4, "GLD")) {
			// As setup3.DelayPage lists and binds them.
			List<Track> tracks = gld.console.filterChannels(track -> track.delay != null && track.isEnabled());
			ChannelGroup group = new ChannelGroup(canvas(app(gld), new ArrayList<>()), "Input", 2);
			group.updateItems(List.of(new ChannelGroup.ItemEntry<>(tracks.get(0), DataAdapter.of(Boolean.FALSE)),
					new ChannelGroup.ItemEntry<>(tracks.get(1), DataAdapter.of(Boolean.FALSE))));
			assertEquals(List.of("Ch 1", "Ch 2"), List.of(group.groups[0].indicator.getText(), group.groups[1].indicator.getText()));
		}
	}

	/** Wing: the menu's Mute Groups opens the mute groups popup, and Ch 1's group 1 switch takes a set over the web API while Ch 2's stays off. */
	@Test
	void muteGroupsOfTheWing() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			List<String> seen = new ArrayList<>();
			DesktopScreen app = app(wing);
			app.getService().currentPreset = wing.service.currentPreset;
			assertTrue(new MixerMenu(canvas(app, seen)).onMenuItem(3, null));
			assertTrue(seen.stream().anyMatch(t -> t.startsWith("Mute Groups")), seen.toString());
			Model<Boolean>[] ch1 = wing.console.channels[0].groups.getMuteSources();
			assertEquals(true, wing.onBus(() -> new BindingAccessor().write(ch1[0], "val", true)));
			assertEquals(false, wing.console.channels[1].groups.getMuteSources()[0].getValue());
		}
	}

	/** Wing: the Mute Groups / FX popup is measured at the width it lays its groups out at, so its second row of groups ends above the FX section. */
	@Test
	void muteGroupsPopupOfTheWingFitsItsRows() throws Exception {
		try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
			DesktopScreen app = app(wing);
			app.getService().currentPreset = wing.service.currentPreset;
			SoftKeysPanel popup = new SoftKeysPanel(canvas(app, new ArrayList<>()), wing.console);
			popup.show();
			popup.layout(0, 0, 1400, 900);
			ActorGroup<?> groups = (ActorGroup<?>) popup.children.stream().filter(c -> c instanceof ButtonRow).findFirst().get();
			Actor last = (Actor) groups.children.get(groups.children.size() - 1);
			Actor fx = popup.children.stream().filter(c -> c instanceof SoftKeysPanel.FxGroup).findFirst().get();
			assertTrue(last.originY > groups.originY + last.boundsHeight, "a second row of groups");
			assertTrue(last.originY + last.boundsHeight <= fx.originY, last.originY + " + " + last.boundsHeight + " > " + fx.originY);
		}
	}

	/** dLive: the menu's Mixer group offers Automix, and the Automix page (screen 71) shows the lanes of the console's AMM. */
	@Test
	void automixOfTheDLive() throws Exception {
		long mainThread = App.getMainThreadId();
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			List<String> seen = new ArrayList<>();
			DesktopScreen app = app(dlive);
			ScreenManager screens = canvas(app, seen);
			MenuItem menu = new MenuItem();
			Adapter.createById(OfflineConsoles.DLIVE).createNode(app).createMenu(screens).buildMenu(menu);
			assertTrue(menu.children.stream().flatMap(group -> group.children.stream()).anyMatch(item -> item.label.equals("Automix")), menu.children.toString());
			// The page builds its lanes on the program's main thread.
			set(App.class, null, "mainThreadId", Thread.currentThread().getId());
			AutomixPage page = new AutomixPage(app);
			page.attach(screens);
			page.load();
			assertTrue(seen.containsAll(List.of("Automix", "AMM 1", "AMM 2")), seen.toString());
		} finally {
			set(App.class, null, "mainThreadId", mainThread);
		}
	}

	/** dLive connected to the whole console: Mixer Setup > General (screen 75) lists its PAFL buses, PAFL 1 to n, each with its Additive switch. */
	@Test
	void generalSetupOfTheDLive() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			List<String> seen = new ArrayList<>();
			DesktopScreen app = app(dlive);
			ModuleRegistry session = Adapter.createById(OfflineConsoles.DLIVE).createNode(app);
			app.getContext().session = session;
			MixerSetupPanel page = (MixerSetupPanel) session.mixerConfig.<Screen<?, ?, ?>>create(75);
			page.attach(canvas(app, seen));
			page.load();
			int buses = ((AvantisConfig) dlive.console.model).ufxExtra.length;
			assertEquals(IntStream.rangeClosed(1, buses).mapToObj(i -> "PAFL " + i).toList(),
					page.loadSetup().stream().map(group -> group.name).toList());
			assertEquals(buses, seen.stream().filter("Additive"::equals).count(), seen.toString());
		}
	}

	/** SQ and SQ+: the mute group setup page lists Ch 1, whose group 1 switch (its channel path's 1816) takes a set while Ch 2's stays off. */
	@Test
	void muteGroupsOfTheSqAndSqPlus() throws Exception {
		for (int console : new int[] {OfflineConsoles.SQ, 28}) {
			try (OfflineConsoles sq = OfflineConsoles.connect(console, "SQ-5")) {
				Channels.ChannelNode group1 = new Channels.MuteGroupTree(sq.console).getNode(0);
				List<Track> tracks = sq.console.filterChannels(new Channels.MuteGroupTree(sq.console));
				Model<Boolean> ch1 = group1.enabledFor(tracks.get(0));
				assertEquals("1816/0/0", ch1.getLabel());
				assertEquals(true, sq.onBus(() -> new BindingAccessor().write(ch1, "val", true)));
				assertEquals(false, group1.enabledFor(tracks.get(1)).getValue());
			}
		}
	}

	/** The texts of the labels and buttons under the actor. */
	private static void texts(Actor actor, List<String> found) {
		if (actor instanceof Label) {
			found.add(((Label) actor).getText());
		} else if (actor instanceof DelegatingWidget && ((DelegatingWidget<?>) actor).wrapped instanceof ToggleButton) {
			found.add(((ToggleButton) ((DelegatingWidget<?>) actor).wrapped).label.getText());
		} else if (actor instanceof ActorGroup) {
			for (Object child : ((ActorGroup<?>) actor).children) {
				texts((Actor) child, found);
			}
		}
	}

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

	@AfterEach
	void restoreEngine() {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
	}

	/** The program's window object, on the console; a GL that does nothing stands for the engine's. */
	private static DesktopScreen app(OfflineConsoles console) {
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		app.getService().console = console.console;
		return app;
	}

	/**
	 * Pages of the app on a blank canvas (an empty atlas, its text sizes and its white pixel): their
	 * titles and the texts of the panel they show are added to seen.
	 */
	private static ScreenManager canvas(DesktopScreen app, List<String> seen) throws Exception {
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
		return new ScreenManager(new blob.screen3.Screen() {
			@Override
			public ControlPanel getCanvas() {
				return blank;
			}

			@Override
			public void showPopup(blob.popup.AbstractPopup popup) {
				texts(popup, seen);
			}
		}, app) {
			@Override
			public void showMessage(String s) {
				seen.add(s);
			}

			@Override
			public void showWarning(String s) {
			}

			@Override
			public void setBusy(boolean busy) {
			}

			@Override
			public void handleSelectionOf(ActorPanel panel) {
				texts(panel, seen);
			}
		};
	}
}
