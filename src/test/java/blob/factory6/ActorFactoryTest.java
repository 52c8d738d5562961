package blob.factory6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.nav3.Screen;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * The screen factory's numbering: the history (nav3.NavStack) rebuilds a screen from the id the
 * screen reports, and the menus and tab bars ask for screens by those ids (the mixer menu's
 * Scribble Strip 24, Dashboard 38, Fbk Detection 39, Automix 71, Offline Scenes 35; the show tabs'
 * 57 and 79; the console setup tabs' Talkback 73 and Sig Gen 61), so each number the factory
 * answers gives the screen that reports that number.
 */
class ActorFactoryTest {

	@Test
	void eachNumberCreatesTheScreenOfThatId() {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		try {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			MsDesktopLauncher launcher = new MsDesktopLauncher(app -> controller);
			ActorFactory factory = new ActorFactory(new DesktopScreen(launcher, controller));
			for (int id : new int[]{1, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 15, 18, 21, 24, 25, 26, 35, 38,
					39, 40, 51, 57, 60, 61, 65, 66, 68, 69, 71, 72, 73, 74, 75, 76, 77, 79}) {
				Screen<?, ?, ?> screen = factory.create(id);
				assertNotNull(screen, "screen " + id);
				assertEquals(id, screen.screenId, screen.getClass().getName());
			}
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}
}
