package blob.backend;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Stand-in for the libGDX fork's desktop window: libGDX's {@link Lwjgl3Window} with its GLFW
 * handle, graphics, input and owner as public fields. The fields are filled once the native
 * window exists; {@link #active} follows the window's focus.
 */
public class DesktopWindow {
	/** GLFW window handle. */
	public long handle;
	public DesktopGraphics graphics;
	public WindowInput input;
	/** Owner of the window, asked before it closes. */
	public WindowListener listener;
	/** True while the window has the focus. */
	public boolean active;

	private Lwjgl3Window window;

	DesktopWindow() {
	}

	/** Called with the native window once libGDX has created it. */
	final void created(Lwjgl3Window window) {
		this.window = window;
		this.handle = window.getWindowHandle();
		this.active = window.isFocused();
	}

	/** Called on the window's thread with its graphics and input, before its listener starts. */
	final void attach(Lwjgl3Graphics graphics, Lwjgl3Input input) {
		if (window == null) created(graphics.getWindow());
		this.graphics = new DesktopGraphics(this, graphics);
		this.input = new WindowInput(input);
	}

	public final int getX() {
		return window.getPositionX();
	}

	public final int getY() {
		return window.getPositionY();
	}

	/** getX() */
	public final int getPositionX() {
		return getX();
	}

	/** getY() */
	public final int getPositionY() {
		return getY();
	}

	public final void setTitle(String title) {
		window.setTitle(title);
	}

	/** Closes the window at the end of the current frame. */
	public final void requestClose() {
		window.closeWindow();
	}
}
