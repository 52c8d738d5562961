package blob.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.desktopapp.CommandLineArgs;
import blob.effect7.BaseEffect;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.sidechain2.ModeFilterEditor;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The X32's gate curve (sidechain2.ModeFilterEditor, the SectionProvider's gate graph) on Ch 3's
 * gate at -20 dB with a 38 dB depth: GATE and DUCK (the console's modes 3 and 4) step down by the
 * depth, EXP2, EXP3 and EXP4 (0, 1 and 2) fall at slope 2, 3 and 4 (dynamics8.DynamicsParams'
 * mode scale), and the Ratio knob steps on from each expander; an expander from the top corner
 * (0 dB) is drawn to where it leaves the area.
 */
class GateCurveModesTest {

	private static void set(Model<Float> model, float shown) {
		BaseScale scale = model.getInfo();
		model.setValue(scale.fractionToValue(scale.valueToPosition(shown)), null);
	}

	/** The gate graph of the X32's gate page, laid out and bound to the gate given. */
	private static ModeFilterEditor curveOf(BaseEffect gate, OfflineConsoles x32) throws Exception {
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
		ModeFilterEditor curve = new ModeFilterEditor(screens, false);
		ae region = new ae();
		region.r = 1;
		region.s_2 = 1;
		Actor.pixelRegion = region;
		curve.layout(0, 0, 400, 400);
		curve.bindCurve(gate, x32.console.meters);
		return curve;
	}

	@Test
	void eachModeDrawsItsShape() throws Exception {
		Application oldApp = Gdx.app;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			BaseEffect gate = x32.console.channels[2].getGate();
			ModeFilterEditor curve = curveOf(gate, x32);
			set(gate.getPan(), -20f);
			set(gate.getDecay(), 38f);
			Model<Integer> mode = gate.getParallelGroup();

			// Band 1 at the depth below the threshold, or where the expander's line leaves the area.
			float t = 0.75f, r = 38f / 80f;
			float[][] ends = {{t - t / 2, 0f}, {t - t / 3, 0f}, {t - t / 4, 0f}, {t, t - r}, {t, t - r}};
			for (int m = 0; m < 5; m++) {
				mode.setValue(m, null);
				assertEquals(curve.style.x + curve.scaleX(ends[m][0]), curve.bands[1].centerX, 0.5f, "mode " + m);
				assertEquals(curve.style.y + curve.scaleY(ends[m][1]), curve.bands[1].centerY, 0.5f, "mode " + m);
			}
		} finally {
			Gdx.app = oldApp;
		}
	}

	@Test
	void ratioKnobStepsFromEachExpander() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			BaseEffect gate = x32.console.channels[2].getGate();
			Model<Integer> mode = gate.getParallelGroup();
			// The gate page's Ratio knob: GATE, EXP2, EXP3, EXP4 as 0 to 3; DUCK keeps its mode.
			mode.setValue(1, null);
			gate.getTone().setValue(3f, null);
			assertEquals(2, mode.getValue());
			mode.setValue(4, null);
			gate.getTone().setValue(1f, null);
			assertEquals(4, mode.getValue());
		}
	}

	@Test
	void expanderFromTheTopCornerIsDrawn() throws Exception {
		Application oldApp = Gdx.app;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			BaseEffect gate = x32.console.channels[2].getGate();
			ModeFilterEditor curve = curveOf(gate, x32);
			gate.getParallelGroup().setValue(0, null);
			set(gate.getPan(), 0f);
			java.lang.reflect.Field line = BandGraph.class.getDeclaredField("lineMesh");
			line.setAccessible(true);
			n mesh = (n) line.get(curve);
			float left = Float.MAX_VALUE;
			for (short vertex : mesh.c) {
				left = Math.min(left, mesh.b[2 * vertex]);
			}
			// EXP2 from 0 dB falls to the bottom at -40 dB, half way across.
			assertEquals(curve.style.x + curve.scaleX(0.5f), left, 2f);
		} finally {
			Gdx.app = oldApp;
		}
	}
}
