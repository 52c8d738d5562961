package blob.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.factory6.ActorFactory;
import blob.log.Log;
import blob.log.LogSink;
import blob.mixservice.OfflineConsoles;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import org.dranevik.mixingstation.gdx.desktop.DesktopController;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.junit.jupiter.api.Test;

/**
 * A channel screen opened on a channel (the channel diagram's insert tile sets its slotIndex) makes
 * that channel the session's selection, and the screens its tabs ask the factory for are built on
 * it: the Config tab of Ch 3 opens Ch 3's Config page, not Ch 1's.
 */
class ChannelTabsTest {

	@Test
	void tabScreensOpenOnTheShownChannel() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32", null)) {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			app.getService().console = x32.console;
			ScreenManager screens = new ScreenManager(null, app) {
				@Override
				public void showMessage(String s) {
				}

				@Override
				public void setBusy(boolean busy) {
				}

				@Override
				public void close() {
				}
			};
			ActorFactory factory = new ActorFactory(app);
			InsertPanel insert = factory.create(68);
			insert.slotIndex = 2;
			insert.attach(screens);
			insert.refreshSelection();
			assertSame(x32.console.channels[2], app.getService().selection.channelSelection.getValue());
			ConfigScreen config = factory.create(9);
			assertEquals(2, config.slotIndex);
		} finally {
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}
}
