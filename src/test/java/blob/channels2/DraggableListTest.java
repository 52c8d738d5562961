package blob.channels2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The layer setup's row of chosen channels (LayerPanel, 60 dp high): its items show inside the
 * row, and a press dragged past the next item's middle moves the item there.
 */
class DraggableListTest {

	@Test
	void itemsShowInTheRowAndADragMovesOne() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		try {
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			blob.atlas.ControlPanel blank = (blob.atlas.ControlPanel) unsafe.allocateInstance(blob.atlas.ControlPanel.class);
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public blob.atlas.ControlPanel getCanvas() {
					return blank;
				}
			}, app);
			Metrics.setScale(1f);

			List<String> moves = new ArrayList<>();
			DraggableList list = new DraggableList(screens, (from, to) -> moves.add(from + ">" + to));
			ActorPanel first = new ActorPanel(screens), second = new ActorPanel(screens);
			first.setPreferredSize(60, -1);
			second.setPreferredSize(60, -1);
			list.setItems(Arrays.asList(first, second));
			list.layout(0, 0, 400, 60);
			assertEquals("8+44 8+44", Math.round(first.originY) + "+" + Math.round(first.boundsHeight) + " "
					+ Math.round(second.originY) + "+" + Math.round(second.boundsHeight));

			int x = Math.round(first.originX + 2), y = 30;
			list.onDown(x, y, 0, 0);
			list.onDragged(x + 20, y, 0);
			list.onDragged(Math.round(second.originX + second.boundsWidth), y, 0);
			list.onUp(Math.round(second.originX + second.boundsWidth), y, 0, 0);
			assertEquals("[0>1]", moves.toString());
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
			Gdx.app = oldApp;
		}
	}
}
