/*
 * Gives the game screen a stage whose input, layout, popups, toasts and background all go to one
 * PopupLayer, with a TopNavMenu bar across its top. Key, touch, scroll and mouse events arrive
 * here after the constructor registers the stage with the InputRouter, and are then forwarded to
 * the layer. Popup, background and bounds changes are wrapped in SyncRunnable tasks rather than
 * applied directly. Touches also switch the desktop frame budget and pixel scale while any pointer
 * is held, and each act() clears the popups and resets the background before updating the bar.
 */
package blob.screen2;

import blob.scene5.Actor;
import blob.app2.App;
import blob.app2.AppContext;
import blob.core.Gdx;
import blob.core.InputRouter;
import blob.crash.CrashHandler;
import blob.input.KeyModifierState;
import blob.anm.MessagePopups;
import blob.log.Log;
import blob.menu3.ForwardingMenuListener;
import blob.menu3.TopNavMenu;
import blob.mixservice.MixService;
import blob.camera.PipelineSettings;
import blob.popup.AbstractPopup;
import blob.renderer.BatchRenderer;
import blob.screen.DesktopScreen;
import blob.stage.BaseStage;
import blob.timing2.FrameIntervals;
import blob.timing2.SyncRunnable;
import blob.ui.ItemSelectListener;
import blob.ui.tabs.Spacer;
import blob.viewport.FitViewport;
import blob.widget3.ParamWidget;
import blob.screen3.Screen;

import com.badlogic.gdx.utils.Scaling;

public final class GameStage extends BaseStage implements ItemSelectListener<Object> {
    private static final Log log = new Log(5, "GdxStage");
    /**
     * Receives every forwarded input event and every layout, popup, toast and background change;
     * it is built around renderLoop, so renderLoop must exist first.
     */
    public final PopupLayer inputProcessor;
    private final AppContext<?> appContext;
    /**
     * lastX, lastY, lastWidth and lastHeight keep the latest bounds given to setBounds, except
     * calls where width and height are both zero.
     */
    public int lastX;
    public int lastY;
    public int lastWidth;
    public int lastHeight;
    /**
     * The checker always returns false; the state only sees keys that reach keyDown and keyUp, and
     * escape and back skip its onKeyDown.
     */
    private final KeyModifierState keyHandler = new KeyModifierState(new KeyModifierState.KeyChecker() {
        @Override
        public boolean keyDown(int keycode, boolean shift, boolean control) {
            return false;
        }
    });
    /**
     * Read only by scrolled; it is copied once from the platform's scrollMode in the constructor,
     * so a later change of scrollMode does not apply here.
     */
    public int orientation;
    public TopNavMenu renderLoop;
    /** The stage's header as a window names it: the project in the top bar's title, the preset in its subtitle. */
    public final Header header = new Header();
    protected Screen game;

    /** Shows the window's project and preset names in the top navigation bar, once there is one. */
    public final class Header {
        public void setProjectName(String projectName) {
            if (renderLoop != null) renderLoop.setTitle(projectName);
        }

        public void setPresetName(String presetName) {
            if (renderLoop != null) renderLoop.setSubtitle(presetName);
        }
    }
    /**
     * Number of pointers currently down, raised by touchDown and lowered by touchUp; touchUp keeps
     * it from going below zero.
     */
    private int touchCount = 0;

    public GameStage(Screen game, ScreenManager screenManager, BatchRenderer batchRenderer, InputRouter inputRouter, ForwardingMenuListener menuListener) {
        // Scaling.stretch fills the viewport, ignoring the aspect ratio.
        super(new FitViewport(Scaling.stretch, Gdx.graphics.c(), Gdx.graphics.d(), new PipelineSettings()), batchRenderer);
        this.game = game;
        AppHost.active = false;
        App app = game.getWindowTree().screenContext;
        this.appContext = app.getContext();
        this.orientation = ((MixService) app.getService()).platform.scrollMode;
        this.renderLoop = new TopNavMenu(screenManager, menuListener);
        // The layer adds renderLoop as its child, so this must follow the line above.
        this.inputProcessor = new PopupLayer(screenManager, this.renderLoop, this);
        inputRouter.register(this);
        AppHost.addWidget(new ParamWidget(this.inputProcessor));
    }

    @Override
    public final void act() {
        // Each frame queues a forced clear of all popups and a fresh Spacer background, then
        // updates and refreshes the bar before the base stage acts.
        closeAllPopups();
        showHomeScreen();
        this.renderLoop.update();
        this.renderLoop.refresh();
        super.act();
    }

    public final void showToast(MessagePopups.TimedToast toast) {
        this.inputProcessor.showToast(toast);
    }

    public final void hideToast(MessagePopups.TimedToast toast) {
        this.inputProcessor.hideToast(toast);
    }

    public final void addPopup(AbstractPopup popup) {
        new SyncRunnable(new AddPopupTask(popup)).runOnMainThread();
    }

    public final void bringPopupToFront(AbstractPopup popup) {
        new SyncRunnable(() -> this.inputProcessor.bringToFront(popup)).runOnMainThread();
    }

    public final void closePopup(AbstractPopup popup, boolean force) {
        new SyncRunnable(new ClosePopupTask(popup, force)).runOnMainThread();
    }

    public final void closeAllPopups() {
        ClosePopupTask closePopupTask;
        (closePopupTask = new ClosePopupTask(null, true)).clearAll = true;
        new SyncRunnable(closePopupTask).runOnMainThread();
    }

    public final void showHomeScreen() {
        if (this.game == null) {
            return;
        }
        // A new Spacer is built on every call, so the layer's same-actor check never matches it
        // and the previous background is always replaced.
        this.setBackground(new Spacer(this.game.getWindowTree()));
    }

    public final void setBackground(Actor background) {
        if (background == null) {
            return;
        }
        // Uses runAndWait, unlike the popup methods, which use runOnMainThread.
        new SyncRunnable(new SetBackgroundTask(background)).runAndWait();
    }

    public final void setBounds(int x, int y, int width, int height) {
        // Only both zero is skipped: (0, 0, 0, 500) still goes through and is stored.
        if (width == 0 && height == 0) {
            return;
        }
        this.lastX = x;
        this.lastY = y;
        this.lastWidth = width;
        this.lastHeight = height;
        // The last* fields are updated before the layout task is run.
        new SyncRunnable(() -> this.inputProcessor.layout(x, y, width, height)).runAndWait();
    }

    @Override
    public final boolean keyDown(int keycode) {
        // 111 and 4 are the escape and back keys
        if (keycode != 111 && keycode != 4) {
            this.keyHandler.onKeyDown(keycode);
            // This key makes the game lay itself out and is consumed without reaching the layer.
            if (keycode == 141) {
                this.game.onLayout();
                return true;
            }
            else {
                return this.inputProcessor.keyPressed(keycode);
            }
        }
        // Escape and back always go to the game and are reported as handled, whatever popups are
        // open.
        game.handleBack();
        return true;
    }

    @Override
    public final boolean keyUp(int keycode) {
        this.keyHandler.onKeyUp(keycode);
        return this.inputProcessor.keyUp(keycode);
    }

    @Override
    public final boolean keyTyped(char character) {
        // Any Throwable from the layer goes to CrashHandler and the event is reported as
        // unhandled.
        try {
            return this.inputProcessor.keyTyped(character);
        }
        catch (Throwable t3) {
            CrashHandler.handleThrowable(t3);
            return false;
        }
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            ++this.touchCount;
            // switch the desktop frame interval while a touch is held
            if (DesktopScreen.pendingResult == 0L) {
                // A nonzero pendingResult leaves the frame budget and pixel scale as they are.
                DesktopScreen.frameBudget = FrameIntervals.interval60Fps;
                DesktopScreen.pixelScale = 1;
            }

            return this.inputProcessor.onDown(screenX, screenY, pointer, button);
        }
        catch (Throwable t5) {
            CrashHandler.handleThrowable(t5);
            return false;
        }
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            return this.inputProcessor.onDragged(screenX, screenY, pointer);
        }
        catch (Throwable t4) {
            CrashHandler.handleThrowable(t4);
            return false;
        }
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        try {
            // Example: two pointers down give a count of 2; the first release leaves 1 and keeps
            // the 60 fps interval, and the second reaches 0 and restores the other one.
            --this.touchCount;
            // restore the other frame interval once every touch is released
            if (this.touchCount <= 0) {
                // Clamps an unmatched release so the next touchDown counts from zero.
                this.touchCount = 0;
                if (DesktopScreen.pendingResult == 0L) {
                    DesktopScreen.frameBudget = FrameIntervals.interval30Fps;
                    DesktopScreen.pixelScale = 2;
                }
            }

            return this.inputProcessor.onUp(x, y, pointer, button);
        }
        catch (Throwable t6) {
            CrashHandler.handleThrowable(t6);
            return false;
        }
    }

    @Override
    public final boolean mouseMoved(int x, int y) {
        return this.inputProcessor.onMoved(x, y);
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        // orientation 2 ignores scrolling, orientation 1 inverts it
        if (this.orientation == 2) {
            return false;
        }
        else {
            if (this.orientation == 1) {
                amountX = -amountX;
                amountY = -amountY;
            }

            return this.inputProcessor.onScroll(amountX, amountY);
        }
    }

    @Override
    public final void onSelect(int index, Object object) {
        // Every selection adds the game as a listener again; the index and object are not used.
        this.appContext.addListener(this.game);
    }

    /**
     * Adds its popup to the layer when run.
     */
    final class AddPopupTask implements Runnable {
        private final AbstractPopup popup;

        private AddPopupTask(AbstractPopup popup) {
            this.popup = popup;
        }

        @Override
        public final void run() {
            GameStage.this.inputProcessor.addPopup(this.popup);
        }
    }

    final class ClosePopupTask implements Runnable {
        private final AbstractPopup popup;
        private final boolean force;
        /**
         * Not final, so closeAllPopups can set it after building the task.
         */
        boolean clearAll;

        ClosePopupTask(AbstractPopup popup, boolean force) {
            this.popup = popup;
            this.force = force;
        }

        @Override
        public final void run() {
            if (this.clearAll) {
                GameStage.this.inputProcessor.closeAllPopups(this.force);
                return;
            }
            GameStage.this.inputProcessor.closePopup(this.popup, this.force);
        }
    }

    /**
     * Installs its actor as the layer's background when run.
     */
    final class SetBackgroundTask implements Runnable {
        final Actor background;

        SetBackgroundTask(Actor background) {
            this.background = background;
        }

        @Override
        public final void run() {
            GameStage.this.inputProcessor.setBackground(this.background);
        }
    }
}
