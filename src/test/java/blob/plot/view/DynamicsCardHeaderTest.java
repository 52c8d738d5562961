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
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The head row of a TF channel's gate and compressor cards (channelstrip2.ChannelEffectProcessor's
 * Header), bound on Ch 2: the gate's attack, hold and release, the compressor's attack and release,
 * not the compressor's gain, which the card's footer shows.
 */
class DynamicsCardHeaderTest {

	private static List<Model<Float>> shown(BaseCardView.SectionPanel row) {
		List<Model<Float>> out = new ArrayList<>();
		// Child 0 is the row's toggle; the knobs follow it.
		for (int i = 1; i < row.children.size(); i++) {
			BarSlider knob = (BarSlider) row.getChild(i);
			if (knob.isVisible()) out.add(knob.valueBinding);
		}
		return out;
	}

	@Test
	void theHeadRowShowsTheTimes() throws Exception {
		Application oldApp = Gdx.app;
		try (OfflineConsoles tf = OfflineConsoles.connect(OfflineConsoles.TF, "TF1")) {
			// The labels' text passes are posted to the main thread, which this test does not run.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = tf.console;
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

			BaseEffect gate = tf.console.channels[1].getGate();
			BaseCardView.Header gateRow = new BaseCardView.Header(screens);
			gateRow.bind(gate);
			assertEquals(List.of(gate.getBinding(DynamicsParams.attack), gate.getBinding(DynamicsParams.hold),
					gate.getBinding(DynamicsParams.release)), shown(gateRow));

			BaseEffect comp = tf.console.channels[1].getDynamics();
			BaseCardView.Header compRow = new BaseCardView.Header(screens);
			compRow.bind(comp);
			assertEquals(List.of(comp.getBinding(DynamicsParams.attack), comp.getBinding(DynamicsParams.release)),
					shown(compRow));
		} finally {
			Gdx.app = oldApp;
		}
	}
}
