package blob.backend;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * A window that {@link BackendApplication#newWindow} opens has its input once libGDX creates the
 * native window, before the window's life cycle starts: the window manager builds the window's
 * stage on it right then.
 */
class ChildWindowInputTest {

	@Test
	void aNewWindowHasItsInputWhenLibGdxCreatesIt() throws Exception {
		// A GLFW window of the null platform: no display and no GL context.
		GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
		GLFW.glfwInit();
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		long handle = GLFW.glfwCreateWindow(320, 200, "child", 0, 0);
		try {
			Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			sun.misc.Unsafe u = (sun.misc.Unsafe) unsafe.get(null);
			DesktopWindow window = new DesktopWindow();
			// libGDX's window as newWindow makes it, with the native handle that create gives it.
			Lwjgl3Window nativeWindow = (Lwjgl3Window) u.allocateInstance(Lwjgl3Window.class);
			Field listener = Lwjgl3Window.class.getDeclaredField("listener"), windowHandle = Lwjgl3Window.class.getDeclaredField("windowHandle");
			listener.setAccessible(true);
			windowHandle.setAccessible(true);
			listener.set(nativeWindow, new WindowLifecycle(null, window));
			windowHandle.setLong(nativeWindow, handle);
			BackendApplication app = (BackendApplication) u.allocateInstance(BackendApplication.class);

			Lwjgl3Input input = app.createInput(nativeWindow);
			assertNotNull(window.input);
			InputProcessor stage = new InputAdapter();
			window.input.register(stage);
			assertSame(stage, input.getInputProcessor());
		} finally {
			GLFW.glfwTerminate();
		}
	}
}
