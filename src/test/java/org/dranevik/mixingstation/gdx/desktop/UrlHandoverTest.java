package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.desktopapp.CommandLineArgs;
import blob.exec.TaskPoster;
import blob.fixedport.FixedPortLock;
import blob.log.Log;
import blob.log.LogSink;
import blob.platform.Platform;
import blob.screen.DesktopScreen;
import blob.session5.SessionManager;
import blob.timing.IntervalTimer;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * A link given to a second launch: it is handed over the loopback socket to the running instance,
 * whose controller passes a link in the app's URL scheme on as router event 8 (the event that the
 * sign-in screen, login.AgentLoginScreen, takes sign-in redirects from); a link in another scheme
 * is let be.
 */
class UrlHandoverTest {

	@Test
	void aSecondLaunchHandsItsLinkToTheRunningInstance() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		FixedPortLock port = FixedPortLock.hold(38872); // the running instance's loopback port (UrlSchemeHandler)
		UrlSchemeHandler running = new UrlSchemeHandler();
		try {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), running);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			BlockingQueue<Object> links = new LinkedBlockingQueue<>();
			app.getProject().router.notifyRemovedCallback(8, (id, link, source) -> links.add(link));
			running.register();
			running.setController(controller);
			// The app's scheme is the name of its package.
			String scheme = UrlSchemeHandler.class.getPackageName().split("\\.")[2];

			assertTrue(new UrlSchemeHandler().sendToRunningInstance("other://oauth2redirect?code=a"));
			assertTrue(new UrlSchemeHandler().sendToRunningInstance(scheme + "://oauth2redirect?code=a&state=b"));
			assertEquals(new URI(scheme + "://oauth2redirect?code=a&state=b"), links.poll(10, TimeUnit.SECONDS));
			assertNull(links.poll(1, TimeUnit.SECONDS));
		} finally {
			running.unregister();
			port.close();
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}

	@Test
	void aLinkThatArrivesBeforeTheControllerIsHandledOnceItIsSet() throws Exception {
		Platform oldEngine = SessionManager.engine;
		IntervalTimer oldScheduler = SessionManager.scheduler;
		TaskPoster oldRenderer = SessionManager.renderer;
		LogSink oldSink = Log.sink;
		FixedPortLock port = FixedPortLock.hold(38872);
		UrlSchemeHandler running = new UrlSchemeHandler();
		try {
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), running);
			DesktopScreen app = new DesktopScreen(new MsDesktopLauncher(a -> controller), controller);
			BlockingQueue<Object> links = new LinkedBlockingQueue<>();
			app.getProject().router.notifyRemovedCallback(8, (id, link, source) -> links.add(link));
			running.register();
			String scheme = UrlSchemeHandler.class.getPackageName().split("\\.")[2];
			Field pending = UrlSchemeHandler.class.getDeclaredField("pendingUrl");
			pending.setAccessible(true);

			// The link reaches the running instance while it has no controller yet.
			assertTrue(new UrlSchemeHandler().sendToRunningInstance(scheme + "://oauth2redirect?code=c"));
			for (int i = 0; i < 100 && pending.get(running) == null; i++) Thread.sleep(50);
			running.setController(controller);
			assertEquals(new URI(scheme + "://oauth2redirect?code=c"), links.poll(10, TimeUnit.SECONDS));
		} finally {
			running.unregister();
			port.close();
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			SessionManager.scheduler = oldScheduler;
			SessionManager.renderer = oldRenderer;
			Log.sink = oldSink;
		}
	}
}
