/*
 * Owns one window's rendering objects: a stretch viewport, a window tree of navigable screens, and
 * a canvas, sprite batch and stage built from the project's font and storage. The constructor
 * creates only the viewport and window tree. init must run before drawing, because it builds the
 * canvas, then the batch over it, then the stage over the batch; rebuildCanvas repeats that chain.
 * onStart takes the launcher view and sizes the stage to the window. renderFrame clears the
 * buffers and sets up depth testing, then draws the stage and flushes the batch. HeadlessScreen
 * turns most of this into no-ops and null results.
 */
package blob.screen3;

import blob.app2.App;
import blob.atlas.ControlPanel;
import blob.atlas.FontFactory;
import blob.renderer.BatchRenderer;
import blob.core.Gdx;
import blob.geom.IntPoint;
import blob.geom.IntRect;
import blob.assets.LocaleInfo;
import blob.menu3.ForwardingMenuListener;
import blob.menu3.MenuItem;
import blob.popup.AbstractPopup;
import blob.afs.ProjectScreen;
import blob.camera.PipelineSettings;
import blob.screen.DesktopScreen;
import blob.screen.Launcher;
import blob.screen2.GameStage;
import blob.screen2.ScreenManager;
import blob.viewport.StretchViewport;
import blob.scene5.Actor;
import blob.widget3.ActorPanel;
import blob.timing2.SyncRunnable;

import com.badlogic.gdx.graphics.GL20;

public class Screen {
    protected final DesktopScreen context;
    protected final WindowManager manager;
    public Launcher launcher;
    protected final StretchViewport surface;
    protected final ScreenManager windowTree;
    protected GameStage scene;
    protected ControlPanel canvas;
    protected int zoom = 1;
    protected BatchRenderer spriteBatch;
    /**
     * Stays 1 in this class, which has no setter; HeadlessScreen reports 0.
     */
    private int uiScale = 1;

    public Screen(DesktopScreen context, blob.windows.WindowManager manager2) {
        this.context = context;
        this.manager = manager2;

        // The projection settings get near 0.1 and far 1.0, then update(), before the viewport is
        // built from them.
        PipelineSettings sharedSettings = new PipelineSettings();
        sharedSettings.far = 1.0f;
        sharedSettings.near = 0.1f;

        sharedSettings.update();

        this.surface = new StretchViewport(sharedSettings);
        // The window tree is given this screen, so it can reach the stage and manager through it.
        this.windowTree = new ScreenManager(this, context);
    }

    /**
     * Leaves context, manager, surface and window tree null; used by HeadlessScreen.
     */
    protected Screen() {
        this.windowTree = null;
        this.surface = null;
        this.context = null;
        this.manager = null;
    }

    public GameStage getScene() {
        return this.scene;
    }

    public ControlPanel getCanvas() {
        return this.canvas;
    }

    /** The canvas under the name the popups read their shared icons from (its cross icon). */
    public final ControlPanel getAtlas() {
        return getCanvas();
    }

    public ScreenManager getWindowTree() {
        return this.windowTree;
    }

    public void init() {
        System.nanoTime();

        // The order matters: the batch wraps the new canvas, and rebuildScene hands that batch to
        // the stage.
        this.canvas = createCanvas();
        this.spriteBatch = new BatchRenderer(this.canvas);

        System.nanoTime();
        rebuildScene();
    }

    private ControlPanel createCanvas() {
        ProjectScreen state = this.context.getProject();
        // The locale is looked up from the project platform's font, and the canvas is built over
        // the project's storage with it.
        LocaleInfo fontInfo = FontFactory.findLocale(state.platform.font);
        return new ControlPanel(state.storage, fontInfo);
    }

    public void onCreate() {

    }

    public void shutdown() {
        Gdx.app.d();
    }

    public final void onPause() {
        // Unlike onResume, this does not check for a null canvas, so init must have run first.
        this.canvas.flush();
    }

    public final void onResume() {
        if (this.canvas != null) {
            this.canvas.suspend();
        }
    }


    public void disposeAll() {
        // The current screen is unloaded first, and any exception it throws is swallowed, so the
        // stage, batch and canvas are still released. manager.resume() runs last.
        blob.nav3.Screen<?, ?, ?> current = windowTree.currentScreen;
        if (current != null) {
            try {
                current.unload();
            } catch (Exception ignore) {
            }
        }

        this.scene.act();
        this.spriteBatch.a_();
        this.canvas.dispose();

        this.manager.resume();
    }

    public void onStart() {
        this.launcher = this.context.getSettings().getView();
        refreshViewport();
    }

    public void rebuildCanvas() {
        ControlPanel oldCanvas = this.canvas;
        BatchRenderer oldBatch = this.spriteBatch;
        // The new canvas, batch and stage are all built before the old batch and canvas are
        // released, so the stage never holds a released batch. The viewport is then refreshed so
        // the new stage fills the window.
        this.canvas = createCanvas();
        this.spriteBatch = new BatchRenderer(this.canvas);
        rebuildScene();
        oldBatch.a_();
        oldCanvas.dispose();
        refreshViewport();
    }

    protected void rebuildScene() {
        // The old stage is acted once, and its last bounds are carried over to the new one. On the
        // first call the scene is null, so the new stage keeps its default bounds until resize.
        IntRect oldBounds = null;
        if (this.scene != null) {
            this.scene.act();
            oldBounds = new IntRect(this.scene.lastX, this.scene.lastY, this.scene.lastWidth, this.scene.lastHeight);
        }

        // The stage reads Gdx.input, and menu events go through a forwarding listener to the
        // window tree.
        GameStage scene2 = new GameStage(this, this.windowTree, this.spriteBatch, Gdx.input, new ForwardingMenuListener(this.windowTree));
        scene2.surface = this.surface;
        this.scene = scene2;

        if (oldBounds != null) {
            this.scene.setBounds(oldBounds.x, oldBounds.y, oldBounds.width, oldBounds.height);
        }
    }

    public int getUiScale() {
        return this.uiScale;
    }

    public void setBackground(ActorPanel actorPanel1) {
        this.scene.setBackground(actorPanel1);
    }

    public void showPopup(AbstractPopup popup) {
        this.scene.addPopup(popup);
    }

    public void closePopup(AbstractPopup popup, boolean disable) {
        this.scene.closePopup(popup, disable);
    }

    public void bringToFront(AbstractPopup popup) {
        this.scene.bringPopupToFront(popup);
    }

    /**
     * The title bar items are replaced on the main thread through postRunnable, not inline.
     */
    public void onInput(MenuItem key) {
        // Applied after the input event that chose the screen: the bar's entries are replaced
        // while the bar may still be handing that release to them.
        new SyncRunnable(() -> this.scene.renderLoop.setItems(key)).postToMainThread();
    }

    public void clearSelection() {
        this.scene.showHomeScreen();
    }

    public WindowManager getManager() {
        return this.manager;
    }

    public void onLayout() {

    }

    public void handleBack() {
        // A back press goes to the stage's input processor first; the window tree goes back only
        // if the processor does not consume it.
        if (!this.scene.inputProcessor.consumeBack()) {
            this.windowTree.handleBack();
        }
    }

    public void refreshViewport() {
        // The launcher is set only in onStart, so before that this does nothing.
        if (this.launcher != null) {
            IntPoint size = getWindowSize();
            resize(size.x, size.y);
        }
    }

    /**
     * Reloads the window's current screen, so that it shows a change made from another window (such
     * as a new channel selection).
     */
    public void refresh() {
        this.windowTree.reloadScreen();
    }

    public IntPoint getWindowSize() {
        return new IntPoint(Gdx.graphics.c(), Gdx.graphics.d());
    }

    public void resize(int i, int i2) {

        // The viewport is resized first, then the stage is bounded from the origin; for example,
        // 1280 by 720 gives stage bounds (0, 0, 1280, 720).
        this.surface.resize(i, i2);
        Launcher launcher = this.launcher;

        this.scene.setBounds(0, 0, i, i2);
    }


    public void renderFrame() {

        // The clear color is the background channels held on Actor.tmpVector, fully opaque.
        Gdx.gl.glClearColor(Actor.tmpVector.bgRed, Actor.tmpVector.bgGreen, Actor.tmpVector.bgBlue, 1.0f);
        // Depth is cleared to 0 and tested with GL_GEQUAL, so a fragment passes when its depth is
        // at least the stored value. Anything passes over a cleared pixel, and larger depth values
        // cover smaller ones. The depth mask is on so passing fragments write depth.
        Gdx.gl.glClearDepthf(0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_GEQUAL);
        Gdx.gl.glDepthRangef(0.0f, 1.0f);
        Gdx.gl.glDepthMask(true);

        this.scene.draw();


        // The batch is flushed after the stage draws, with the frame's start time from App.
        this.spriteBatch.flushFrame(App.frameStart);
    }

    public void handleSelection(blob.nav3.Screen<?, ?, ?> window) {
        // For an AbstractHost manager this notifies every registered listener.
        this.manager.handleControl(window);
    }

    public boolean isHeadless() {
        return false;
    }

    public void resetState() {
        // The null check lets this run before init has built a stage.
        if (this.scene != null) {
            this.scene.closeAllPopups();


        }
    }

    public String getInputText() {
        // The title and subtitle live in the render loop's back area, and the setters below write
        // them through the render loop.
        return this.scene.renderLoop.backArea.getTitle();
    }

    public void setInputText(String str) {
        this.scene.renderLoop.setTitle(str);
    }

    public void setInputHint(String str) {
        this.scene.renderLoop.setSubtitle(str);
    }

    public void setInputEnabled(boolean enabled) {
        this.scene.renderLoop.setShowBack(enabled);
    }

    public String getInputHint() {
        return this.scene.renderLoop.backArea.getSubtitle();
    }

    /**
     * Built with the protected constructor, so it has no viewport, window tree or manager. Its
     * getters return null or 0, and isHeadless returns true so callers can tell. getAtlas returns
     * null here because it goes through the overridden getCanvas.
     */
    public static final class HeadlessScreen extends Screen {
        @Override
        public final void onStart() {
        }

        @Override
        public final void handleBack() {
        }

        @Override
        public final void onLayout() {
        }

        @Override
        public final void setInputEnabled(boolean enabled) {
        }

        @Override
        public final void setInputHint(String str) {
        }

        @Override
        public final String getInputHint() {
            return null;
        }

        @Override
        public final void setInputText(String str) {
        }

        @Override
        public final String getInputText() {
            return null;
        }

        @Override
        public final void resetState() {
        }

        @Override
        public final void bringToFront(AbstractPopup popup) {
        }

        @Override
        public final void closePopup(AbstractPopup popup, boolean disable) {
        }

        @Override
        public final void showPopup(AbstractPopup popup) {
        }


        @Override
        public final void onInput(MenuItem key) {
        }

        @Override
        public final void clearSelection() {
        }

        @Override
        public final void setBackground(ActorPanel actorPanel1) {
        }

        @Override
        public final int getUiScale() {
            return 0;
        }

        @Override
        public final void rebuildCanvas() {
        }

        @Override
        public final WindowManager getManager() {
            return null;
        }

        @Override
        public final void refreshViewport() {
        }

        @Override
        public final void handleSelection(blob.nav3.Screen<?, ?, ?> window) {
        }

        @Override
        public final boolean isHeadless() {
            return true;
        }

        @Override
        public final void shutdown() {
        }

        @Override
        public final void init() {
        }

        @Override
        public final ScreenManager getWindowTree() {
            return null;
        }

        @Override
        public final ControlPanel getCanvas() {
            return null;
        }

        @Override
        public final GameStage getScene() {
            return null;
        }

        @Override
        public final void disposeAll() {
        }

        @Override
        public final void resize(int i, int i2) {
        }

        @Override
        public final void renderFrame() {
        }

    }
}
