package blob.mixer3;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.fx3.MediumControl;
import blob.mixservice.OfflineConsoles;
import blob.popup.AbstractPopup;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;
import blob.slider.SliderView;
import blob.strip.StripView;
import blob.strip3.DefaultStripLayout;
import blob.strip3.StripItem;
import blob.ui.Metrics;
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
 * The channel strip's gain box (ProbeWindow, as StripFactory builds it) drawn for Ch 1 of an
 * offline SQ-5: its popup's slider is bound to the strip's gain, on the gain's scale.
 */
class StripGainPopupTest {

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
	void theGainPopupSliderIsBoundToTheStripsGain() throws Exception {
		Application oldApp = Gdx.app;
		GL20 oldGl = Gdx.gl;
		Graphics oldGraphics = Gdx.graphics;
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			GdxNativesLoader.load();
			Gdx.app = nothing(Application.class);
			Gdx.gl = nothing(GL20.class);
			Gdx.graphics = nothing(Graphics.class);
			Metrics.setScale(1f);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = sq.console;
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
			List<AbstractPopup> shown = new ArrayList<>();
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}

				@Override
				public void showPopup(AbstractPopup popup) {
					shown.add(popup);
				}
			}, app);

			DefaultStripLayout layout = new DefaultStripLayout();
			layout.resetDefaults();
			MediumControl gain = new MediumControl(new StripItem("gain"), layout);
			ProbeWindow window = sq.onBus(() -> {
				StripView<ProbeWindow> view = gain.createView(screens, null, sq.console, null);
				view.draw(sq.console.channels[0], null, -1, sq.console);
				view.model.openPicker();
				return view.model;
			});
			BaseSlider slider = shown.get(0).children.stream()
					.filter(child -> child instanceof SliderView).map(child -> ((SliderView) child).wrapped)
					.findFirst().orElseThrow();
			assertNotNull(window.range);
			assertSame(window.valueBinding, slider.valueBinding);
			assertSame(window.range, slider.range);
		} finally {
			Gdx.app = oldApp;
			Gdx.gl = oldGl;
			Gdx.graphics = oldGraphics;
		}
	}
}
