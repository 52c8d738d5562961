package blob.connect2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.config5.MixerEntry;
import blob.desktop.PanelFactory;
import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.factory6.ActorFactory;
import blob.log.Log;
import blob.log.LogSink;
import blob.main.MainScreen;
import blob.nav3.NavStack;
import blob.nav3.Screen;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The screens that come before a console (the home screen's connect screen and licence screen)
 * and the history the home screen leaves: the screen manager loads only a screen that answers
 * isActive, and after a connect the connection handler opens the mixer view only when the history
 * holds no mixer view yet.
 */
class ScreensWithoutConsoleTest {
	private Platform oldEngine;
	private IntervalTimer oldScheduler;
	private TaskPoster oldRenderer;
	private LogSink oldSink;
	private DesktopScreen app;

	@BeforeEach
	void start() {
		oldEngine = SessionManager.engine;
		oldScheduler = SessionManager.scheduler;
		oldRenderer = SessionManager.renderer;
		oldSink = Log.sink;
		DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
		app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
	}

	@AfterEach
	void stop() {
		SessionManager.stop();
		SessionManager.engine = oldEngine;
		SessionManager.scheduler = oldScheduler;
		SessionManager.renderer = oldRenderer;
		Log.sink = oldSink;
	}

	@Test
	void connectAndLicenceScreensOpenWithoutAConsole() {
		MixerEntry entry = new MixerEntry();
		entry.consoleId = 15;
		Screen<?, ?, ?> licence = new PanelFactory().create(app, 53);
		assertTrue(new ConnectScreen(app, entry).isActive());
		assertTrue(licence.isActive(), licence.getClass().getName());
		// A console screen still waits for its console.
		assertFalse(new ActorFactory(app).create(6).isActive());
	}

	@Test
	void homeScreenStartsAFreshHistory() {
		NavStack history = new NavStack(app);
		for (int id : new int[] {3, 5, 6}) {
			history.entries.push(new NavStack.Entry(id, null));
		}
		history.applyScreen(new MainScreen(app));
		assertFalse(history.containsSplash());
		assertEquals(1, history.entries.size());
	}
}
