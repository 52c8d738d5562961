package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adapter3.Adapter;
import blob.afs.ProjectScreen;
import blob.atlas.ControlPanel;
import blob.buttons.MultiStateButton;
import blob.cell.CellView;
import blob.config5.UserSettings;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.factory6.ActorFactory;
import blob.layers.LayerManager2;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixer3.ChannelTabs;
import blob.mixservice.OfflineConsoles;
import blob.panel.ButtonControl;
import blob.page.LayoutManager;
import blob.platform.Platform;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.strip.StripManager;
import blob.text3.TextTriple;
import blob.timing.IntervalTimer;
import blob.widget3.ActorPanel;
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
import org.junit.jupiter.api.Test;

/**
 * The mixer view (screen 6) built while no console is attached (a connect's screen change that
 * comes after a quick disconnect) and shown once the next console is: its title is the name of
 * that console's sends-on-fader mix, read from the console attached when it loads.
 */
class MixerPanelConsoleTest {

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
	void titleComesFromTheConsoleAttachedAtLoad() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", null)) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			List<String> titles = new ArrayList<>();
			List<ActorPanel> shown = new ArrayList<>();
			// The strips' widgets draw with the window's white pixel; a blank canvas stands for the window.
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			ControlPanel blank = (ControlPanel) unsafe.allocateInstance(ControlPanel.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app) {
				@Override
				public void showMessage(String s) {
				}

				@Override
				public void showWarning(String s) {
					titles.add(s);
				}

				@Override
				public void setBusy(boolean busy) {
				}

				@Override
				public void handleSelectionOf(ActorPanel panel) {
					shown.add(panel);
				}
			};
			controller.session = Adapter.createById(OfflineConsoles.X32).createNode(app);
			ProjectScreen service = app.getService();
			MixerPanel mixer = new ActorFactory(app).create(6);
			// Then the console is attached (what attachConsole and setupConsole set), with a mix on the faders.
			service.console = x32.console;
			service.session = x32.service.session;
			service.currentPreset = x32.service.currentPreset;
			service.menu = new StripManager(new UserSettings().channelStrip, service);
			service.sidebar = new LayoutManager(service, new UserSettings().channelStrip);
			LayerManager2 layers = (LayerManager2) x32.service.session;
			layers.getSofEnabled().setValue(true, this);
			mixer.attach(screens);
			mixer.load();
			assertEquals(x32.console.getSlot(layers.getSofIndex().getValue()).getName().getValue(), titles.get(titles.size() - 1));
			mixer.unload();

			// With the console's mixer layout (the Default layout, behaviour 1) the view is that
			// layout's page, with its layer bar.
			// The layer bar's buttons take a 1x1 texture, which a GL that does nothing takes.
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			Object atlas = unsafe.allocateInstance(blob.atlas.SpriteAtlas.class);
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			service.sidebar.createEditor(0);
			shown.clear();
			mixer.load();
			shown.get(0).layout(0, 0, 1400, 900);
			assertTrue(shown.get(0).children.stream()
					.anyMatch(a -> a instanceof CellView && ((CellView<?, ?>) a).view instanceof ChannelTabs));
			mixer.unload();

			// The MixPad layout's buttons show their controls' labels (the tap button's control is on
			// its touch slot), and a click on the mute enable one turns mute enable on, which it shows;
			// the X32-Mix layout's mute group buttons (behaviour 1) are captioned by their long-click
			// group, not by the click slot's Open View.
			List<String> captions = new ArrayList<>();
			for (int mode : new int[]{2, 3}) {
				service.sidebar.createEditor(mode);
				shown.clear();
				mixer.load();
				shown.get(0).layout(0, 0, 1400, 900);
				for (Actor a : shown.get(0).children) {
					if (a instanceof CellView && ((CellView<?, ?>) a).view instanceof MultiStateButton) {
						MultiStateButton button = (MultiStateButton) ((CellView<?, ?>) a).view;
						captions.add(button.label.getText());
						if (mode == 2 && "Mute enable".equals(button.label.getText())) {
							assertFalse(button.getStateValue().getValue());
							button.onClick(0);
							assertTrue(button.getStateValue().getValue() && button.isEnabled());
						}
					}
				}
				mixer.unload();
			}
			assertTrue(captions.containsAll(List.of("Fine mode", "Mute enable", "FX 1 - Tap Delay")), captions.toString());
			assertFalse(captions.contains("Open View"), captions.toString());
			assertTrue(service.getConfig().userAppSettings.meSetting.getValue());
			// A button with no control has no caption.
			assertEquals("", ((MultiStateButton) ((CellView<?, ?>) new ButtonControl(new TextTriple("", "", ""))
					.createBridge(screens, false, null)).view).label.getText());
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
