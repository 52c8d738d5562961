package blob.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.platform.Platform;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A table's header row, as GridTable lays it out: each caption keeps its column but the cell's
 * padding and, in a sortable column, the sort mark beside it, which is sized on the caption's line
 * (not on the text laid out last, so it does not grow with a caption broken into lines). A 100 dp
 * column (LAYERS' Channels, Save/Load's Content) leaves its caption room for a word.
 */
class TableHeaderTest {

	private static String placed(Actor actor) {
		return Math.round(actor.originX) + "+" + Math.round(actor.boundsWidth);
	}

	@Test
	void aCaptionKeepsItsColumnButThePaddingAndTheMark() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		Application oldApp = Gdx.app;
		try {
			// The labels' text passes are posted to the main thread, which this test does not run.
			Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
					new Class<?>[]{Application.class}, (proxy, method, args) -> null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
			blob.atlas.ControlPanel blank = (blob.atlas.ControlPanel) unsafe.allocateInstance(blob.atlas.ControlPanel.class);
			// The fill region that marks and lines are drawn with; only its texture coordinates are read.
			blank.whitePixel = (com.badlogic.gdx.graphics.g2d.o) unsafe.allocateInstance(com.badlogic.gdx.graphics.g2d.o.class);
			ScreenManager screens = new ScreenManager(new blob.screen3.Screen() {
				@Override
				public blob.atlas.ControlPanel getCanvas() {
					return blank;
				}
			}, app);

			GridTable<Object> table = new GridTable<>(screens);
			table.setColumns(new Column("Name", true, 1), new Column("Channels", true).withWidth(100),
					new Column("Destination", false, 1));
			table.layout(0, 0, 600, 32); // a header of one row, as over the rows of a list

			ToggleRow channels = (ToggleRow) table.body.getChild(1);
			Actor caption = channels.getChild(0), mark = channels.getChild(1);
			Actor destination = table.body.getChild(2);
			// Channels spans 250..350: 8 dp of padding each side, the caption, then its mark 14 dp
			// wide (0.7 of a 20 dp line) with 6 dp to its right; Destination spans 350..600.
			assertEquals("258+64 322+14x20 358+234", placed(caption) + " " + placed(mark) + "x"
					+ Math.round(mark.boundsHeight) + " " + placed(destination));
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
