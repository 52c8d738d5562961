package blob.backend;

import blob.core.Lifecycle;

/**
 * Stand-in for the libGDX fork's game application: the desktop application with its main window.
 * The window's owner comes from {@link #createListener(DesktopWindow)}; closing the main window
 * calls {@link #onReady()}, which exits.
 */
public abstract class GameApplication extends BackendApplication {
	public GameApplication(Lifecycle lifecycle, GameConfig config) {
		this(lifecycle, new DesktopWindow(), config);
	}

	private GameApplication(Lifecycle lifecycle, DesktopWindow mainWindow, GameConfig config) {
		super(lifecycle, mainWindow, config.toConfiguration(new WindowEvents(mainWindow, true)));
	}

	/** The user asked to close the main window: the application exits. */
	public void onReady() {
		exit();
	}

	/** The owner of the main window until the application attaches its own. */
	public abstract WindowListener createListener(DesktopWindow window);
}
