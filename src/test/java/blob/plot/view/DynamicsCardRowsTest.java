package blob.plot.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.aec.BarSlider;
import blob.desktopapp.CommandLineArgs;
import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.track.Track;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The level rows of an X32 channel's dynamics cards (channel15.DetectorSection's LinearControl,
 * channel15.ChannelSection's CompControl), bound on Ch 3: the compressor's row shows its ratio,
 * threshold and knee, the gate's its range, ratio and threshold, each knob on that channel's own
 * parameter.
 */
class DynamicsCardRowsTest {

	private static List<Model<Float>> sources(BaseCardView.SectionPanel row) {
		List<Model<Float>> out = new ArrayList<>();
		// Child 0 is the row's toggle; the knobs follow it.
		for (int i = 1; i < row.children.size(); i++) {
			out.add(((BarSlider) row.getChild(i)).valueBinding);
		}
		return out;
	}

	@Test
	void compressorAndGateRowsShowTheirLevels() throws Exception {
		Application oldApp = Gdx.app;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			// The labels' text passes are posted to the main thread, which this test does not run.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = x32.console;
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			blob.atlas.ControlPanel blank = (blob.atlas.ControlPanel) unsafe.allocateInstance(blob.atlas.ControlPanel.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public blob.atlas.ControlPanel getCanvas() {
					return blank;
				}
			}, app);
			Track ch3 = x32.console.channels[2];

			BaseEffect comp = ch3.getDynamics();
			BaseCardView.LinearControl levels = new BaseCardView.LinearControl(screens);
			levels.bind(comp);
			assertEquals(List.of(comp.getBinding(DynamicsParams.ratio), comp.getBinding(DynamicsParams.thr),
					comp.getBinding(DynamicsParams.knee)), sources(levels));

			BaseEffect gate = ch3.getGate();
			BaseCardView.CompControl gateLevels = new BaseCardView.CompControl(screens);
			gateLevels.bind(gate);
			assertEquals(List.of(gate.getBinding(DynamicsParams.range), gate.getBinding(DynamicsParams.ratio),
					gate.getBinding(DynamicsParams.thr)), sources(gateLevels));
		} finally {
			Gdx.app = oldApp;
		}
	}
}
