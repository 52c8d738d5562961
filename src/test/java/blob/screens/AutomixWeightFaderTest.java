package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.mixer13.ParamKeys;
import blob.mixer37.PrefKeys;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.percent.FaderView;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * An X32 input's cell on the automix page (AutomixPage.AutomixChannelStrip, bound on Ch 3 in lane
 * X), laid out as wide as AutomixRows lets a cell be (1.5 rows): its weight fader takes its share of
 * the cell beside the level meter, and shows the weight as its number. Lane X's switch
 * (AutomixPage.AutomixStrip) turns the group on.
 */
class AutomixWeightFaderTest {

	private final Application oldApp = Gdx.app;
	private final GL20 oldGl = Gdx.gl;
	private final Graphics oldGraphics = Gdx.graphics;
	private OfflineConsoles x32;
	private Model<Float> weightValue;
	private FaderView weight;
	private ScreenManager screens;
	private Lane x;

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

	@BeforeEach
	void showCell() throws Exception {
		x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32");
		// The labels' text passes are posted to the main thread, which this test does not run; the
		// buttons' blank image is a 1x1 texture, which a GL that does nothing takes.
		Gdx.app = nothing(Application.class);
		GdxNativesLoader.load();
		Gdx.gl = nothing(GL20.class);
		Gdx.graphics = nothing(Graphics.class);
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
		app.getService().console = x32.console;
		// A blank canvas stands for the window: an empty atlas, its text sizes and its white pixel.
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
		screens = new ScreenManager(new blob.screen3.Screen() {
			@Override
			public ControlPanel getCanvas() {
				return blank;
			}
		}, app);
		Mixer automix = x32.console.document.lookup(PrefKeys.AUTOMIX);
		x = automix.getLanes()[0];
		weightValue = x.getSends().get(2).getBinding(ParamKeys.MixParams.weight);

		AutomixPage.AutomixChannelStrip cell = new AutomixPage.AutomixChannelStrip(screens);
		cell.bind(x.getSends().get(2), x, x32.console);
		cell.layout(0.0F, 0.0F, Metrics.rowHeight * 1.5F, 600.0F);
		for (Actor child : cell.children) {
			if (child instanceof FaderView) {
				weight = (FaderView) child;
			}
		}
	}

	@AfterEach
	void close() throws Exception {
		Gdx.app = oldApp;
		Gdx.gl = oldGl;
		Gdx.graphics = oldGraphics;
		x32.close();
	}

	@Test
	void weightFaderTakesItsShareOfTheCell() {
		assertTrue(weight.hasBinding() && weight.isVisible());
		float cellWidth = Metrics.rowHeight * 1.5F;
		assertTrue(weight.bounds.width >= cellWidth / 3.0F, "weight fader " + weight.bounds.width + " wide");
	}

	@Test
	void weightShowsItsNumber() throws Exception {
		x32.onBus(() -> {
			weightValue.setValue(-15.0F, null);
			return null;
		});
		assertEquals("-15.0", weight.getLabel().getText());
	}

	@Test
	void laneSwitchTurnsTheGroupOn() throws Exception {
		AutomixPage.AutomixStrip lane = new AutomixPage.AutomixStrip(screens, x, blob.adapter2.DataAdapter.of(null));
		for (Actor child : lane.children) {
			if (child instanceof blob.buttons.ToggleButton) {
				x32.onBus(() -> {
					((blob.buttons.ToggleButton) child).onClick(0);
					return null;
				});
			}
		}
		assertTrue(x.isMuted().getValue());
	}
}
