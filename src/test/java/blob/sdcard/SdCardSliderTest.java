package blob.sdcard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.OfflineConsoles;
import blob.recorder.Recorder;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/** The X-Live session slider of an offline X32, on a card whose session length reads 0 (no session). */
class SdCardSliderTest {

	@Test
	void anEmptySessionLeavesTheKnobAtTheStart() throws Exception {
		Application oldApp = Gdx.app;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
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
			Recorder recorder = x32.console.locator.get(Recorder.class);
			SdCardSlider slider = new SdCardSlider(screens);
			slider.attachProject(recorder);
			recorder.sessionLength.setValue(0, null);
			assertEquals(0f, slider.getThickness());
		} finally {
			Gdx.app = oldApp;
		}
	}
}
