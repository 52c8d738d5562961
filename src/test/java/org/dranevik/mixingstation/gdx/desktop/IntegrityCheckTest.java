package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.controller.ScreenController;
import blob.desktop.PanelFactory;
import blob.license3.LocalLicenseManager;
import blob.platform.Platform;
import blob.session5.SessionManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;

/**
 * The integrity check as the window's onShow starts it: no certificate is in the tree, so it fails,
 * and its "Verification failed" dialog is handed to the main thread (built there after the first
 * screen is set, which would otherwise close it) instead of being built on the check's own thread.
 */
class IntegrityCheckTest {

	@Test
	void failedCheckHandsItsDialogToTheMainThread() throws Exception {
		BlockingQueue<Runnable> posted = new LinkedBlockingQueue<>();
		AtomicReference<Throwable> checkFailure = new AtomicReference<>();
		Application oldApp = Gdx.app;
		Platform oldEngine = SessionManager.engine;
		Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The main thread's queue: what the check posts is kept, not run (there is no window).
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class}, (proxy, method, args) -> {
					if (method.getName().equals("postRunnable")) {
						posted.add((Runnable) args[0]);
					}
					return method.getReturnType() == boolean.class ? false : null;
				});
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> checkFailure.set(e));
		try {
			MsDesktopLauncher launcher = new MsDesktopLauncher(app -> new ScreenController(new ScaleUpdater()) {
				@Override
				public LocalLicenseManager createView() {
					return null;
				}

				@Override
				protected PanelFactory createLoader() {
					return new PanelFactory();
				}

				@Override
				public String getName() {
					return "test";
				}

				@Override
				public String getVersion() {
					return "test";
				}
			});
			launcher.onShow();

			Runnable dialog = posted.poll(20, TimeUnit.SECONDS);
			assertNull(checkFailure.get());
			assertNotNull(dialog);
		} finally {
			Gdx.app = oldApp;
			SessionManager.stop();
			SessionManager.engine = oldEngine;
			Thread.setDefaultUncaughtExceptionHandler(oldHandler);
		}
	}
}
