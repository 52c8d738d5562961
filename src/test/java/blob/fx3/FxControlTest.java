package blob.fx3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.afs.ProjectScreen;
import blob.atlas.ControlPanel;
import blob.buttons.MultiStateButton;
import blob.cell.CellView;
import blob.channel3.ChannelListControl;
import blob.config5.UserSettings;
import blob.customlayout.CustomUiScreen;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.page.LayoutManager;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.slots4.ActionSlot;
import blob.strip.StripManager;
import blob.strip.StripView;
import blob.strip3.StripItem;
import blob.widget3.ActorPanel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A channel strip's custom button (App Setup > Channel Strip > Add > Custom > Button) on an
 * offline X32: its click action is the Channel Strip control on the solo, a type the action editor
 * offers its slots; the item's gear opens the button's editor. The config the button stores loads
 * into the view of a strip, and once the strip is drawn for a channel (again after its views are
 * disposed, as each channel change does), a click toggles that channel's solo and no other's.
 */
class FxControlTest {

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
	void aStripButtonTogglesTheSoloOfTheChannelItIsDrawnFor() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			// The button's widgets take a texture, which a GL that does nothing takes.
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
			set(com.badlogic.gdx.graphics.g2d.p.class, atlas, "regions", new com.badlogic.gdx.utils.Array<>());
			set(ControlPanel.class, blank, "atlas", atlas);
			set(ControlPanel.class, blank, "sizeSteps", new int[]{30, 20, 15, 13, 10, 8});
			set(ControlPanel.class, blank, "step", 4);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			List<ActorPanel> shown = new ArrayList<>();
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
				}

				@Override
				public void setBusy(boolean busy) {
				}

				@Override
				public void handleSelectionOf(ActorPanel panel) {
					shown.add(panel);
				}
			};

			StripItem element = new StripItem("cBtn");
			StripView<CellView<?, ?>> view = x32.onBus(() -> {
				FxControl fx = new FxControl(element, x32.service);
				ActionSlot click = fx.model.findAction("click");
				String types = x32.service.resolveSelf().getEntries().removeMatching(click.outputIds)
						.stream().map(e -> e.key).collect(Collectors.joining(","));
				assertTrue(types.contains("chs") && !types.contains("currentChannel"), types);
				ChannelListControl solo = (ChannelListControl) x32.service.resolveSelf().resolveName("chs");
				solo.setPath("solo");
				click.layers.add(solo);
				fx.onDetach();

				// The item's gear opens the button's editor, found among the controls that the
				// program registers (its channel strip and layouts).
				ProjectScreen project = app.getService();
				project.menu = new StripManager(new UserSettings().channelStrip, project);
				project.sidebar = new LayoutManager(project, new UserSettings().channelStrip);
				project.listeners.add(project.menu);
				project.listeners.add(project.sidebar);
				project.menu.addWidget(fx);
				CustomUiScreen gear = new CustomUiScreen(app, fx.getLabel());
				gear.attach(screens);
				gear.load();
				assertEquals(1, shown.size());

				return fx.createView(screens, null, x32.console, null);
			});
			x32.settle();
			x32.onBus(() -> {
				view.model.dispose();
				view.draw(x32.console.channels[0], null, -1, x32.console);
				return null;
			});
			x32.settle();
			MultiStateButton button = (MultiStateButton) view.model.view;
			Model<Boolean> ch1 = x32.console.channels[0].active, ch2 = x32.console.channels[1].active;
			x32.onBus(() -> {
				button.onClick(0);
				return null;
			});
			x32.settle();
			assertTrue(ch1.getValue());
			assertFalse(ch2.getValue());
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
