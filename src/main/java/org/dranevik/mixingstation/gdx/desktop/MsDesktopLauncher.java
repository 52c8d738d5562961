/*
 * Entry point of the desktop app. main silences LWJGL debug output, rejects 32-bit x86 outside
 * macOS and parses the command line. It then takes one of three exclusive paths: export a project,
 * capture a screenshot, or register the URL scheme handler and start the normal launcher. The
 * subclass supplies the screen, the dialog provider and exit confirmation. On close it saves
 * window settings before unregistering the scheme handler and running the base cleanup.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.appdialogs.ExitConfirm;
import blob.controller.ScreenController;
import blob.devson.DevsonException;
import blob.dialogprovider.BaseDialogProvider;
import blob.dialogprovider.ImageBundleDialogs;
import blob.errors.ConfigException;
import blob.export.ProjectExporter;
import blob.desktopapp.AppSettings;
import blob.desktopapp.CommandLineArgs;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screenshot.ScreenshotLauncher;
import blob.settings3.SystemProperties;
import blob.util.OsUtils;

import com.badlogic.gdx.utils.SharedLibraryLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.Function;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.lwjgl.system.Configuration;

public class MsDesktopLauncher extends BaseDesktopLauncher<DesktopScreen, ScreenController, ProjectScreen> {
	private static final CommandLineArgs launchArgs = new CommandLineArgs();
	private static final UrlSchemeHandler appLauncher = new UrlSchemeHandler();

	public static void main(String[] args) throws FileNotFoundException {
		System.setProperty("slf4j.suppressInitError", "true");

		// silence LWJGL debug output
		Configuration.DEBUG_STREAM.set(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				//DO NOTHING
			}
		}));

		// x86 outside macOS ends here with only a message; macOS is allowed through.
		if (OsUtils.isX86() && !OsUtils.isMac()) {
			SwingUtilities.invokeLater(()->JOptionPane.showMessageDialog(null, "Only 64-bit OS/Java supported"));
			return;
		}

		if (SharedLibraryLoader.isMac &&
				SystemProperties.getBoolean("asyncGlfw", false)) {
			// Opt-in switch to the glfw_async library on macOS, set before any window is created.
			Configuration.GLFW_LIBRARY_NAME.set("glfw_async");
		}

		try {
			launchArgs.parse(args);
		} catch (ConfigException e) {
			// A ConfigException ends the program silently and a DevsonException prints its
			// message; both stop before any window opens.
			return;
		} catch (DevsonException e) {
			System.err.println(e.getMessage());
			return;
		}

		// Export runs without a window and returns; a failure is rethrown unchecked.
		if (launchArgs.expFw != null) {
			try {
				ProjectExporter.exportProject(launchArgs.expFw);
			} catch (DevsonException | FileNotFoundException e) {
				throw new RuntimeException(e);
			}
			return;
		}

		if (launchArgs.screenshot != null) {
			try {
				// Screenshot mode wraps the normal setup in a ModeGatedLauncher; any Throwable is
				// printed and the program returns.
				Function<BaseDesktopLauncher<?, ?, ?>, ScreenController> launcher = app -> new ScreenshotLauncher.ModeGatedLauncher(
						new ScaleUpdater(), launchArgs, appLauncher, app);
				new ScreenshotLauncher(launcher, launchArgs.screenshot).start2();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return;
		}

		appLauncher.register();
		String urlScheme = launchArgs.scheme;

		// When a scheme URL is given, it is first offered to a running instance. This process
		// opens its own window only if that send fails.
		if (urlScheme != null && appLauncher.sendToRunningInstance(urlScheme)) {
			// forwarded to already running instance
			return;
		}
		Function<BaseDesktopLauncher<?, ?, ?>, ScreenController> launcher = app -> new DesktopController(new ScaleUpdater(), launchArgs, appLauncher);
		MsDesktopLauncher msDesktopLauncher = new MsDesktopLauncher(launcher);
		msDesktopLauncher.start2();
	}

	public MsDesktopLauncher(Function<BaseDesktopLauncher<?, ?, ?>, ScreenController> appSetup) {
		super(appSetup);
	}

	private DesktopScreen createScreen() {
		return new DesktopScreen(this, context);
	}

	@Override
	protected final BaseDialogProvider createBackend() {
		return new ImageBundleDialogs();
	}

	@Override
	protected final void runGuarded(Runnable fn) {
		// With shouldRunOnUiThread as shown returning false, fn goes through the exit confirmation
		// and runs only when the choice is 1.
		if (shouldRunOnUiThread()) {
			fn.run();
			return;
		}
		ExitConfirm.showExitConfirm(application.screenStage.getWindowTree(),
				application.getService(), (exit)->{
			if (exit == 1) {
				fn.run();
			}
		});
	}

	@Override
	public final CommandLineArgs getOverlay() {
		return launchArgs;
	}

	@Override
	public final void onRefresh() {
		application.getService().loader.load();
	}

	@Override
	public final void onClose() {
		// State is saved first, while the application's services are still usable, before the
		// scheme handler is unregistered and the base cleanup runs.
		persistState();
		appLauncher.unregister();
		super.onClose();
	}

	private void persistState() {
		// pauseServices returns the settings object, which takes the current window settings
		// before the save is scheduled.
		AppSettings appSettings = application.getService().pauseServices();
		appSettings.windowSettings = application.gameLoop.getSettings();
		try {
			// scheduleSave throws its IOException undeclared.
			if (false) {
				throw (IOException) null;
			}
			appSettings.scheduleSave();
		} catch (IOException e) {
			// did not save
		}
	}

	@Override
	protected final DesktopScreen createApplication() {
		return createScreen();
	}
}
