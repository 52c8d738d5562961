package blob.backend;

import blob.geom.IntPoint;
import blob.touch.TouchHandler;
import blob.updater.PlatformUpdaterBase;
import blob.util.OsUtils;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;

import org.lwjgl.glfw.GLFW;

/**
 * Owner of the main window until the application's own window takes over: it lets the window
 * close, works the native window for the window requests, and routes the touch screen's events
 * (when there is a touch handler) to the input processor the window has at the time.
 */
public final class AppWindowListener implements WindowListener {
    private final DesktopWindow window;
    private final TouchHandler touchHandler;
    private String projectName;
    private String presetName;

    public AppWindowListener(DesktopWindow window, PlatformUpdaterBase platform, TouchHandler touchHandler) {
        this.window = window;
        this.touchHandler = touchHandler;
        if (touchHandler != null) {
            touchHandler.addListener(window, new TouchForwarder());
        }
    }

    /**
     * Closing is decided by the application, which is asked once the window allows it.
     */
    @Override
    public boolean allowsClose() {
        return true;
    }

    @Override
    public void close() {
        if (touchHandler != null) {
            touchHandler.removeListener(window);
        }
        window.requestClose();
    }

    @Override
    public void focus() {
        GLFW.glfwFocusWindow(window.handle);
    }

    @Override
    public void toggleSnap() {
        if (GLFW.glfwGetWindowAttrib(window.handle, GLFW.GLFW_MAXIMIZED) != 0) {
            GLFW.glfwRestoreWindow(window.handle);
        } else {
            GLFW.glfwMaximizeWindow(window.handle);
        }
    }

    /**
     * Every platform except macOS uses the custom borderless fullscreen.
     */
    @Override
    public boolean useCustomFullscreen() {
        return !OsUtils.isMac();
    }

    @Override
    public IntPoint getBackBufferSize() {
        return new IntPoint(window.graphics.getBackBufferWidth(), window.graphics.getBackBufferHeight());
    }

    @Override
    public void setProjectName(String projectName) {
        this.projectName = projectName;
        updateTitle();
    }

    @Override
    public void setPresetName(String presetName) {
        this.presetName = presetName;
        updateTitle();
    }

    /**
     * The bare window has no stage to rebuild.
     */
    @Override
    public void rebuildStage() {
    }

    /**
     * The bare window has no canvas to reload.
     */
    @Override
    public void reloadCanvas() {
    }

    private void updateTitle() {
        String title = projectName == null ? "" : projectName;
        if (presetName != null) {
            title = title.isEmpty() ? presetName : title + " - " + presetName;
        }
        window.setTitle(title);
    }

    /**
     * Touch events go to the processor the window's input hands its events to.
     */
    private final class TouchForwarder extends InputAdapter {
        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            InputProcessor p = window.input.getProcessor();
            return p != null && p.touchDown(x, y, pointer, button);
        }

        @Override
        public boolean touchDragged(int x, int y, int pointer) {
            InputProcessor p = window.input.getProcessor();
            return p != null && p.touchDragged(x, y, pointer);
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            InputProcessor p = window.input.getProcessor();
            return p != null && p.touchUp(x, y, pointer, button);
        }
    }
}
