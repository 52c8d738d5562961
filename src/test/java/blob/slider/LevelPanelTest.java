package blob.slider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.atlas.ControlPanel;
import blob.desktopapp.CommandLineArgs;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A level panel (a unit label above a plain slider) asks for the height of its slider's value
 * text.
 */
class LevelPanelTest {

	@Test
	void thePanelIsAsTallAsTheSlidersValueText() throws Exception {
		Application oldApp = Gdx.app;
		int oldTiny = ControlPanel.SIZE_TINY;
		try {
			// The text size a built canvas gives at scale 1.
			ControlPanel.SIZE_TINY = 13;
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
			assertEquals(13f, new LevelPanel(screens).getBytes().y);
		} finally {
			ControlPanel.SIZE_TINY = oldTiny;
			Gdx.app = oldApp;
		}
	}
}
