package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.backend.DesktopGraphics;
import blob.backend.DesktopWindow;
import blob.core.Gdx;
import blob.desktopapp.CommandLineArgs;
import blob.screen.DesktopScreen;
import blob.screen3.WindowSettings;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import java.lang.reflect.Constructor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The window layout saved at the last exit comes back at the start: the controller's resume binds
 * the main window's listeners and restores the saved layout, so App Setup's Channel window and
 * Metering window settings are the saved ones, not a fresh layout's.
 */
class WindowLayoutRestoreTest {

	@Test
	void theSavedWindowSettingsComeBackAtTheStart() throws Exception {
		// A GLFW window of the null platform (no display, no GL context) as the main window.
		GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
		GLFW.glfwInit();
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		DesktopGraphics oldGraphics = Gdx.graphics;
		try {
			Constructor<DesktopWindow> newWindow = DesktopWindow.class.getDeclaredConstructor();
			Constructor<DesktopGraphics> newGraphics = DesktopGraphics.class.getDeclaredConstructor(DesktopWindow.class, Lwjgl3Graphics.class);
			newWindow.setAccessible(true);
			newGraphics.setAccessible(true);
			DesktopWindow main = newWindow.newInstance();
			main.handle = GLFW.glfwCreateWindow(320, 200, "main", 0, 0);
			Gdx.graphics = newGraphics.newInstance(main, null);
			DesktopController controller = new DesktopController(null, new CommandLineArgs(), null);
			DesktopScreen app = new DesktopScreen(null, controller);
			// The global settings as they were read at the start: both windows On.
			WindowSettings saved = app.getProject().pauseServices().windowSettings;
			saved.channelProcessingWindowOpen = true;
			saved.meteringWindowOpen = true;

			controller.bindListeners();

			WindowSettings shown = app.gameLoop.getSettings();
			assertTrue(shown.channelProcessingWindowOpen && shown.meteringWindowOpen);
		} finally {
			Gdx.graphics = oldGraphics;
			GLFW.glfwTerminate();
		}
	}
}
