package blob.backend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

/**
 * Part of the stand-in for the libGDX fork's desktop backend: libGDX's window events for one
 * {@link DesktopWindow}: records the native window and its focus, and asks the window's owner
 * before it closes. Closing the main window is left to the application
 * ({@link GameApplication#onReady()}), which exits once it agrees.
 */
final class WindowEvents extends Lwjgl3WindowAdapter {
	final DesktopWindow window;
	private final boolean main;

	WindowEvents(DesktopWindow window, boolean main) {
		this.window = window;
		this.main = main;
	}

	@Override
	public void created(Lwjgl3Window window) {
		this.window.created(window);
		if (main && this.window.listener == null) {
			this.window.listener = ((GameApplication) Gdx.app).createListener(this.window);
		}
	}

	@Override
	public void focusLost() {
		window.active = false;
	}

	@Override
	public void focusGained() {
		window.active = true;
	}

	@Override
	public boolean closeRequested() {
		if (window.listener != null && !window.listener.allowsClose()) return false;
		if (main) {
			((GameApplication) Gdx.app).onReady();
			return false;
		}
		return true;
	}
}
