package blob.aec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.mixer13.DynamicsSettings;
import blob.mixservice.OfflineConsoles;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A knob bound to Ch 1's compressor of an offline Vi 1: the release, on ranges.SlowReleaseCurve,
 * is titled by its scale's label; the ratio, whose scale names itself by its unit, keeps that title.
 */
class KnobTitleTest {

	@Test
	void theKnobTakesItsScalesTitle() throws Exception {
		Application oldApp = Gdx.app;
		try (OfflineConsoles vi = OfflineConsoles.connect(8, "Vi 1")) {
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			ControlPanel blank = (ControlPanel) ((sun.misc.Unsafe) f.get(null)).allocateInstance(ControlPanel.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public ControlPanel getCanvas() {
					return blank;
				}
			}, app);
			DynamicsSettings comp = (DynamicsSettings) vi.console.channels[0].getDynamics();
			ArcKnob knob = new ArcKnob(screens);
			knob.attachSource(comp.getRatio());
			assertEquals("Release", knob.getTitleLabel().getText());
			knob.attachSource(comp.getTone());
			assertEquals("Ratio", knob.getTitleLabel().getText());
		} finally {
			Gdx.app = oldApp;
		}
	}
}
