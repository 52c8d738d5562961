/*
 * Builds and starts the desktop application. The constructor sets up the updater and session,
 * reads version info, obtains the context from the supplied setup function, and then lets the
 * subclass create the application. start2 chooses graphics settings per OS, tries optional touch
 * support on macOS and starts the game application. That application's onReady goes through
 * runGuarded, and its window listener gets the shared touch handler. Window events drive the rest:
 * onShow creates the dialog provider and, except on macOS, checks the jar signature on a
 * background thread; onClose cancels pending network work and shuts touch down.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.telemetry.Analytics;
import blob.app2.App;
import blob.app2.AppContext;
import blob.backend.AppWindowListener;
import blob.backend.DesktopWindow;
import blob.backend.GameApplication;
import blob.backend.GameConfig;
import blob.backend.WindowConfig;
import blob.backend.WindowListener;
import blob.desktopcrash.CrashReporter;
import blob.dialogprovider.BaseDialogProvider;
import blob.jar.JarUtils;
import blob.licensing.PublicKeyLoader;
import blob.desktopapp.CommandLineArgs;
import blob.mixservice.ServiceHandle;
import blob.popup.MessageDialog;
import blob.rest.RestClientImpl;
import blob.api3.RetryPolicy;
import blob.screen.PanelHost;
import blob.session5.SessionManager;
import blob.settings3.SystemProperties;
import blob.timing2.SyncRunnable;
import blob.touch.TouchHandler;
import blob.updater.PlatformUpdaterBase;
import blob.updater.UpdaterFactory;
import blob.util.OsUtils;
import blob.version.VersionInfo;

import com.badlogic.gdx.graphics.glutils.HdpiMode;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.function.Function;

public abstract class BaseDesktopLauncher<APP extends App<CONTEXT, SERVICE>, CONTEXT extends AppContext<SERVICE>, SERVICE extends ServiceHandle>
		implements PanelHost {
	public PlatformUpdaterBase frame;
	public final APP application;
	protected final CONTEXT context;

	private final VersionInfo versionInfo = new VersionInfo();
	private static final CommandLineArgs defaultArgs = new CommandLineArgs();
	private BaseDialogProvider dialogProvider;
	TouchHandler touchHandler;

	public BaseDesktopLauncher(Function<BaseDesktopLauncher<?,?,?>, CONTEXT> appSetup) {
		frame = UpdaterFactory.create();
		SessionManager.start(frame);
		versionInfo.readManifest(BaseDesktopLauncher.class);
		if (versionInfo.isUnversioned()) {
			Analytics.start();
		}
		// appSetup receives this launcher while it is still under construction, and application is
		// still null at this point, so the setup must not use it.
		context = appSetup.apply(this);
		context.attachWindow(this);
		// createApplication runs last, so subclasses can rely on the context already being
		// attached to this window.
		application = createApplication();
	}

	protected abstract APP createApplication();

	protected BaseDialogProvider createBackend() {
		return new BaseDialogProvider();
	}

	public final void start2() {
		GameConfig config = createLauncherConfig();
		// On Windows and macOS, ANGLE replaces the GL version chosen by createLauncherConfig
		// unless the disableAngleBackend property is true.
		if ((OsUtils.isWindows() || OsUtils.isMac())
				 && !SystemProperties.getBoolean("disableAngleBackend", false)) {
			config.setGlVersion(GameConfig.GlVersion.ANGLE_GLES20, 0, 0);
		}
		if (OsUtils.isMac() && SystemProperties.getBoolean("touchBase", true)) {
			try {
				// touchHandler stays null if the native touch library cannot load, which is why
				// onClose checks it for null.
				touchHandler = new TouchHandler();
			} catch (IOException | UnsatisfiedLinkError e) {
				// continue without touch support
			}
		}
		config.hdpiMode = HdpiMode.Pixels;

		try {
			// The anonymous subclass routes onReady through runGuarded, letting subclasses decide
			// whether it runs. It also gives each window a listener that shares the updater frame
			// and the touch handler.
			new GameApplication(application, config) {
				@Override
				public final void onReady() {
					BaseDesktopLauncher.this.runGuarded(() -> super.onReady());
				}

				@Override
				public final WindowListener createListener(DesktopWindow window) {
					return new AppWindowListener(window, frame, BaseDesktopLauncher.this.touchHandler);
				}
			};
		} catch (UnsatisfiedLinkError err) {
			// Matches on the message text to tell a 32-bit platform apart from other library
			// failures, which show their own message.
			if (err.getMessage().contains("liblwjgl32") ||
					err.getMessage().contains("32-bit")) {
				CrashReporter.showErrorDialog("Platform not supported", "32bit OS is not supported");
			} else {
				CrashReporter.showErrorDialog("Library error", err.getMessage());
			}
		}
	}

	@Override
	public void onClose() {
		RestClientImpl.cancel();
		RetryPolicy.cancel();
		if (touchHandler != null) {
			touchHandler.touchApi.shutdown();
		}
	}

	/**
	 * The default runs fn directly; MsDesktopLauncher overrides this to ask for exit confirmation
	 * first.
	 */
	protected void runGuarded(Runnable fn) {
		fn.run();
	}

	@Override
	public final VersionInfo getModel() {
		return versionInfo;
	}

	@Override
	public final void onShow() {
		// The dialog provider only exists once the window is shown, so getView returns null before
		// onShow.
		this.dialogProvider = createBackend();
		// macOS skips the signature check entirely.
		if (OsUtils.isMac()) {
			return;
		}
		new Thread(this::verifyIntegrity).start();
	}

	@Override
	public void onHide() {

	}

	@Override
	public CommandLineArgs getOverlay() {
		return defaultArgs;
	}

	@Override
	public final BaseDialogProvider getView() {
		return dialogProvider;
	}

	/**
	 * Runs on its own thread. A CertificateException counts as unsigned, so it leads to the same
	 * dialog as a failed signature check.
	 */
	private void verifyIntegrity() {
		boolean signed = false;
		try {
			signed = JarUtils.isSignedBy(PublicKeyLoader.loadPublicKey());
		} catch (CertificateException e) {
			// treated as not signed
		}

		if (!signed) {
			// Built on the main thread once the first screen is set, so that screen change does not
			// close it.
			new SyncRunnable(() -> {
				MessageDialog dialog = MessageDialog.createError(application.screenStage.getWindowTree(),
						"Verification failed",
						"The application has been modified!\n" +
								"It's recommended to download a fresh copy");
				// Any dialog event ends the process with status 0.
				dialog.setListener(event -> System.exit(0));
				dialog.show();
			}).postToMainThread();
		}
	}

	/**
	 * Returns false here. MsDesktopLauncher's runGuarded reads it to choose between running
	 * directly and asking for confirmation.
	 */
	protected boolean shouldRunOnUiThread() {
		return false;
	}

	/**
	 * legacyShaders selects GL 2.0, and otherwise GL 3.2 is requested. Defaults and fallbacks are
	 * applied before the visibility, vsync and HDPI fields are set, so those three values always
	 * win.
	 */
	public static GameConfig createLauncherConfig() {
		GameConfig config = new GameConfig();
		if (SystemProperties.getBoolean("legacyShaders", false)) {
			config.setGlVersion(GameConfig.GlVersion.GL20, 2, 0);
		} else {
			config.setGlVersion(GameConfig.GlVersion.GL30, 3, 2);
		}
		config.applyDefaults();
		config.applyFallbacks();
		config.initialVisible = true;
		config.vSync = false;
		config.hdpiMode = HdpiMode.Pixels;
		return config;
	}

	/**
	 * Settings of a further window, drawn like the main one: shown at once and without vsync.
	 */
	public static WindowConfig createWindowConfig() {
		WindowConfig config = new WindowConfig();
		config.initialVisible = true;
		config.vSync = false;
		return config;
	}
}
