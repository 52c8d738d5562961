package blob.backend;

import blob.core.Lifecycle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowConfiguration;

/**
 * Stand-in for the libGDX fork's desktop application: libGDX's {@link Lwjgl3Application}, whose
 * windows run {@link Lifecycle}s and are handed out as {@link DesktopWindow}s. The constructor
 * opens the main window and runs the render loop until the application exits.
 */
public class BackendApplication extends Lwjgl3Application {
	BackendApplication(Lifecycle lifecycle, DesktopWindow mainWindow, Lwjgl3ApplicationConfiguration config) {
		super(new WindowLifecycle(lifecycle, mainWindow), config);
	}

	/**
	 * Opens another window running the given life cycle. Its native window exists once the
	 * runnables posted so far have run.
	 */
	public final DesktopWindow newWindow(Lifecycle lifecycle, WindowConfig config) {
		DesktopWindow window = new DesktopWindow();
		Lwjgl3WindowConfiguration windowConfig = new Lwjgl3WindowConfiguration();
		config.applyTo(windowConfig);
		windowConfig.setWindowListener(new WindowEvents(window, false));
		newWindow(new WindowLifecycle(lifecycle, window), windowConfig);
		return window;
	}

	/**
	 * Hands each window its input as libGDX creates the native window, so that a window opened by
	 * {@link #newWindow(Lifecycle, WindowConfig)} has it before its life cycle starts.
	 */
	@Override
	public Lwjgl3Input createInput(Lwjgl3Window window) {
		Lwjgl3Input input = super.createInput(window);
		((WindowLifecycle) window.getListener()).window.input = new WindowInput(input);
		return input;
	}

	/** exit() */
	public final void d() {
		exit();
	}

	/** getApplicationListener(): the life cycle of the window being run. */
	public final Lifecycle a() {
		ApplicationListener listener = getApplicationListener();
		return listener instanceof WindowLifecycle ? ((WindowLifecycle) listener).lifecycle : null;
	}
}
