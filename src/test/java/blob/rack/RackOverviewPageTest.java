package blob.rack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.adapter3.Adapter;
import blob.all.BypassSection;
import blob.atlas.ControlPanel;
import blob.buttons.ToggleButton;
import blob.desktopapp.CommandLineArgs;
import blob.effects9.EffectBase;
import blob.fx2.BeatLabel;
import blob.mixer10.ChannelGroup;
import blob.mixer10.DeviceListPanel;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.rack2.ModuleBank;
import blob.registry.ModuleRegistry;
import blob.routing17.Endpoint;
import blob.routing17.Track;
import blob.routing18.RoutingTable;
import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.selectors.EffectSlot;
import blob.show.FxPresets;
import blob.show.PresetManager;
import blob.show.Slot;
import blob.widget3.ActorGroup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A console's FX entry (the mixer menu's FX asks for screen 25) reaches its racks: the dLive's own
 * screens build the rack overview and the rack page (26), and the overview's rows find each rack's
 * two inputs, and the X/M AIR's (XR18) screens do the same; the SQ's overview (the base factory's 25) reads each rack's routes, whose Insert entry
 * binds an input to its strip's insert; the TF's rack page finds the rack's FX send among its voices (the FX send block's voices), the X32's
 * rack page the rack's own FX return pair (not an input channel); the CQ's and Qu-5's FX
 * library opens on the presets each registers, lists its effect types, and one chosen there becomes the rack's type.
 * On a rack page only a tap time (the DM7's MonoDelay delay) shows its bpm box; the CL's rack box names its effect,
 * and its racks, which no FX send or return block feeds, show no FX in/out. The TF's rack page
 * MUTE under the FX return switches that return's on; the Qu-16's racks 3 and 4, past its two FX
 * sends, have no FX send.
 * The dLive's Spaces Reverb on an UltraFX rack opens its own panel (ReverbPanel), whose Early Level reads in dB.
 * The Avantis' library sets an FX rack (37 parameters) to Spaces Reverb; the CL's EQ rack takes the 31 GEQ.
 * The DM7's and CL's overview rows of a rack with no effect show its Bypass (the rack's enabled flag), and
 * each row follows its own rack's flag only.
 */
class RackOverviewPageTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;

	@AfterEach
	void restoreGdx() {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
	}

	@Test
	void dliveFxEntryReachesItsRacks() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			ModuleRegistry screens = Adapter.createById(OfflineConsoles.DLIVE).createNode(app);
			assertInstanceOf(RackOverviewPage.class, screens.mixerConfig.create(25));
			assertInstanceOf(RackPage.class, screens.mixerConfig.create(26));
			Track<Endpoint> inputs = dlive.console.createLinker().getTargetGroup(1, 2);
			assertEquals("FX 2 L", inputs.children.get(0).getRouteName());
			assertEquals("FX 2 R", inputs.children.get(1).getRouteName());
		}
	}

	@Test
	void xairFxEntryReachesItsRacks() throws Exception {
		try (OfflineConsoles xr18 = OfflineConsoles.connect(OfflineConsoles.XAIR, "XR18")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			ModuleRegistry screens = Adapter.createById(OfflineConsoles.XAIR).createNode(app);
			assertInstanceOf(RackOverviewPage.class, screens.mixerConfig.create(25));
			assertInstanceOf(RackPage.class, screens.mixerConfig.create(26));
		}
	}

	@Test
	void dliveLibraryChoosesTheRackType() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			// The FX racks' library and the UltraFX racks' view of it (rack 17 is bank 16), as mixer35.Mixer opens them.
			blob.presets7.PresetManager presets = dlive.console.locator.get(blob.presets7.PresetManager.class);
			for (Object[] pick : new Object[][]{{presets, 0, "St Tap Delay"}, {presets.createUserView(), 16, "Vocal Tuner"}}) {
				blob.show.PresetList library = (blob.show.PresetList) pick[0];
				Slot type = null;
				for (Slot slot : library.slots(library.count())) {
					if (slot.label().equals(pick[2])) type = slot;
				}
				Slot chosen = type;
				dlive.onBus(() -> {
					library.setRoute(chosen, (Integer) pick[1]);
					return null;
				});
				assertEquals(pick[2], dlive.console.effects.modules.get((Integer) pick[1]).getModuleName());
			}
		}
	}

	@Test
	void dliveSpacesReverbOpensItsPanelWithEarlyLevelInDb() throws Exception {
		try (OfflineConsoles dlive = OfflineConsoles.connect(OfflineConsoles.DLIVE, "dLive")) {
			// UltraFX rack 17 (bank 16) set to Spaces Reverb in the library; the dLive's layout factory opens its page.
			blob.show.PresetList library = dlive.console.locator.get(blob.presets7.PresetManager.class).createUserView();
			Slot type = null;
			for (Slot slot : library.slots(library.count())) {
				if (slot.label().equals("Spaces Reverb")) type = slot;
			}
			Slot chosen = type;
			dlive.onBus(() -> {
				library.setRoute(chosen, 16);
				dlive.console.effects.modules.get(16).<Float>getBinding("erLvl").setValue(-10f, null);
				return null;
			});
			ScreenManager screens = canvas(dlive);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			blob.rack2.Module<?> module = dlive.console.effects.modules.get(16);
			blob.mixer10.ContentLayout page = Adapter.createById(OfflineConsoles.DLIVE).createNode(app).createLayoutFactory().createLayout(module, screens);
			blob.effects10.ReverbPanel reverb = assertInstanceOf(blob.effects10.ReverbPanel.class, page.children.get(2));
			reverb.layoutItems(module, null, 16, dlive.console);
			// The Space tab's Early Level, shown with three decimals and its unit.
			blob.wing.EarlyReflectionsPanel space = (blob.wing.EarlyReflectionsPanel) reverb.createView(1);
			assertEquals("-10.000 dB", space.levelSlider1.getValueLabel().getText());
		}
	}

	@Test
	void avantisLibraryGivesAnFxRackSpacesReverb() throws Exception {
		try (OfflineConsoles avantis = OfflineConsoles.connect(10, "Avantis")) {
			// The FX rack's library, as mixer.ui.MixerDeviceDefinition opens it; type 12 on a 37-parameter rack.
			blob.scenes.PresetManager library = avantis.console.locator.get(blob.scenes.PresetManager.class);
			Slot type = null;
			for (Slot slot : library.slots(library.count())) {
				if (slot.label().equals("Spaces Reverb")) type = slot;
			}
			Slot chosen = type;
			avantis.onBus(() -> {
				library.setRoute(chosen, 0);
				return null;
			});
			assertEquals("Spaces Reverb", avantis.console.effects.modules.get(0).getModuleName());
		}
	}

	@Test
	void sqFxEntryReachesItsRacks() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			assertInstanceOf(RackOverviewPage.class, Adapter.createById(OfflineConsoles.SQ).createNode(app).mixerConfig.create(25));
			// Each rack row reads its routes; the Insert entry binds Ch 01 to its strip's insert.
			RoutingTable routes = sq.console.createLinker().createRouteMap(sq.console.effects.banks[0]);
			assertSame(sq.console.channels[0].getInserts()[0], routes.findEntryByIds(5, 0).second.item.portIndex.first);
		}
	}

	@Test
	void tfRackPageFindsItsFxSend() throws Exception {
		try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
			blob.track.Track send = tf.console.createLinker().getInputPort(tf.console.effects.banks[1]);
			assertSame(tf.console.channelsInBlock(tf.console.model.fxSendType).get(1), send);
		}
	}

	@Test
	void x32RackPageFindsItsFxReturn() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			blob.track.Track back = x32.console.createLinker().getInputPort(x32.console.effects.banks[1]);
			assertSame(x32.console.channelsInBlock(x32.console.model.fxReturnType).get(2), back);
			assertEquals("FX 2L", back.config.nameValue.getText());
		}
	}

	@Test
	void cqAndQu5LibraryChoosesTheRackType() throws Exception {
		for (Object[] console : new Object[][]{{16, "CQ-20", "SpaceVerb"}, {24, "Qu-5", "SMR Hall"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				// The library's own presets, without which it opens on "Not supported by firmware".
				assertNotNull(mixer.console.locator.get(PresetManager.class), (String) console[1]);
				FxPresets library = mixer.console.locator.get(FxPresets.class);
				Slot type = null;
				for (Slot slot : library.slots(library.count())) {
					if (slot.label().equals(console[2])) type = slot;
				}
				Slot chosen = type;
				mixer.onBus(() -> {
					library.setRoute(chosen, 0);
					return null;
				});
				assertEquals(console[2], mixer.console.effects.modules.get(0).getModuleName());
			}
		}
	}

	@Test
	void dm7RackPageShowsBpmOnlyOnTapTime() throws Exception {
		try (OfflineConsoles dm7 = OfflineConsoles.connect(OfflineConsoles.DM7, "DM7")) {
			ModuleBank rack1 = dm7.console.effects.banks[0];
			dm7.onBus(() -> {
				rack1.modulator.setValue(9, null);
				return null;
			});
			DeviceListPanel page = new DeviceListPanel(canvas(dm7));
			page.layoutItems(dm7.console.effects.modules.get(0), null, 0, dm7.console);
			assertEquals("MonoDelay", dm7.console.effects.modules.get(0).getModuleName());
			assertEquals(1, beatLabels(page));
		}
	}

	@Test
	void clRackBoxNamesItsEffect() throws Exception {
		try (OfflineConsoles cl = OfflineConsoles.connect(25, "CL1")) {
			EffectSlot box = new EffectSlot(canvas(cl));
			box.setRack(cl.console.effects.banks[0], cl.console.effects);
			assertEquals("None", box.getLabel().getText());
			cl.onBus(() -> {
				cl.console.effects.banks[0].modulator.setValue(1, null);
				return null;
			});
			assertEquals("Reverb Room", box.getLabel().getText());
		}
	}

	@Test
	void clEqRackTakesThe31Geq() throws Exception {
		try (OfflineConsoles cl = OfflineConsoles.connect(25, "CL1")) {
			// Rack 9 (the EQ tab's first) picks its type 1, as the picker's "31 GEQ" does; its page holds its one band.
			cl.onBus(() -> {
				cl.console.effects.banks[8].modulator.setValue(1, null);
				return null;
			});
			assertEquals("31 GEQ", cl.console.effects.modules.get(8).getModuleName());
			assertEquals(1, cl.console.effects.modules.get(8).getTargets().size());
		}
	}

	@Test
	void dm7AndClEmptyRacksShowTheirBypass() throws Exception {
		for (Object[] console : new Object[][]{{OfflineConsoles.DM7, "DM7"}, {25, "CL1"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				// The overview's row of rack 1 (the base factory's strip item), which holds no effect: its button is the rack's enabled flag.
				BypassSection row = new BypassSection(canvas(mixer));
				row.configure(mixer.console.effects.createSlot(0, 0), null);
				Field pool = BypassSection.class.getDeclaredField("bypassButton");
				pool.setAccessible(true);
				ToggleButton bypass = ((ActorPool<ToggleButton>) pool.get(row)).items.get(0);
				assertSame(((EffectBase) mixer.console.effects.banks[0]).enabled, bypass.getStateValue(), (String) console[1]);
			}
		}
	}

	@Test
	void dm7AndClRowsFollowOnlyTheirOwnRacksBypass() throws Exception {
		for (Object[] console : new Object[][]{{OfflineConsoles.DM7, "DM7"}, {25, "CL1"}}) {
			try (OfflineConsoles mixer = OfflineConsoles.connect((Integer) console[0], (String) console[1])) {
				// Rack 2's row: rack 1's Bypass set on and off leaves it showing rack 2's own flag (on).
				BypassSection row = new BypassSection(canvas(mixer));
				row.configure(mixer.console.effects.createSlot(1, 0), null);
				Field pool = BypassSection.class.getDeclaredField("bypassButton");
				pool.setAccessible(true);
				ToggleButton bypass = ((ActorPool<ToggleButton>) pool.get(row)).items.get(0);
				Field lit = blob.buttons.MenuButton.class.getDeclaredField("enabledFlag");
				lit.setAccessible(true);
				Model<Boolean> rack1 = ((EffectBase) mixer.console.effects.banks[0]).enabled;
				Model<Boolean> rack2 = ((EffectBase) mixer.console.effects.banks[1]).enabled;
				mixer.onBus(() -> {
					rack2.setValue(true, null);
					rack1.setValue(true, null);
					rack1.setValue(false, null);
					return null;
				});
				assertSame(rack2, bypass.getStateValue(), (String) console[1]);
				assertEquals(true, lit.get(bypass), (String) console[1]);
			}
		}
	}

	@Test
	void clRackPageHasNoFxPorts() throws Exception {
		try (OfflineConsoles cl = OfflineConsoles.connect(25, "CL1")) {
			assertNull(cl.console.createLinker().getInputPort(cl.console.effects.banks[0]));
			assertNull(cl.console.createLinker().getOutputPort(cl.console.effects.banks[0]));
		}
	}

	@Test
	void qu16RacksPastItsTwoFxSendsHaveNoFxSend() throws Exception {
		try (OfflineConsoles qu16 = OfflineConsoles.connect(OfflineConsoles.QU, "Qu-16")) {
			assertEquals("FxSnd 2", qu16.console.createLinker().getInputPort(qu16.console.effects.banks[1]).config.nameValue.getText());
			assertNull(qu16.console.createLinker().getInputPort(qu16.console.effects.banks[2]));
		}
	}

	@Test
	void tfRackPageMuteSwitchesTheFxReturn() throws Exception {
		try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
			// The strip row under rack 1's page: FX return, its MUTE, then the FX send.
			ModuleBank rack1 = tf.console.effects.banks[0];
			ChannelGroup strips = new ChannelGroup(canvas(tf));
			strips.loadItems(rack1, tf.console);
			Field label = ChannelGroup.ChannelItem.class.getDeclaredField("nameLabel");
			label.setAccessible(true);
			ToggleButton mute = (ToggleButton) label.get(strips.children.get(0));
			Model<Boolean> on = tf.console.createLinker().getOutputPort(rack1).mainMix.on;
			boolean was = on.getValue();
			tf.onBus(() -> {
				mute.onClick(0);
				return null;
			});
			assertEquals(!was, on.getValue());
		}
	}

	private static int beatLabels(Actor actor) {
		int count = actor instanceof BeatLabel ? 1 : 0;
		if (actor instanceof ActorGroup) {
			for (Object child : ((ActorGroup<?>) actor).children) count += beatLabels((Actor) child);
		}
		return count;
	}

	/** The program's window on the console, on a blank canvas (an empty atlas, its text sizes and its white pixel). */
	private static ScreenManager canvas(OfflineConsoles console) throws Exception {
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		app.getService().console = console.console;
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
		}, app);
	}

	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
				method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
	}

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
