package blob.controller;

import blob.adapter3.Adapter;
import blob.annotation2.BoundField;
import blob.app2.App;
import blob.app2.AppContext;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.screen.DesktopScreen;
import blob.events.EventDispatcher;
import blob.factory6.ComponentCreator;
import blob.connection3.ConnectionHandler;
import blob.connection3.RecallController;
import blob.license3.LicenseManager;
import blob.license3.LocalLicenseManager;
import blob.log3.Log;
import blob.registry.ModuleRegistry;
import blob.desktop.PanelFactory;
import blob.popup.AbstractPopup;
import blob.popup.MenuPopup;
import blob.popup.SoftKeysPanel;
import blob.sync5.PresetListener;
import blob.sync5.StatusMessage;
import blob.afs.ProjectScreen;
import blob.theme.impl.ThemeFile;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.nav3.Screen;
import blob.theme5.ThemeStore;
import blob.theme4.ThemeHandler;
import blob.ui.LayoutSizes;
import blob.windows.WindowManager;
import com.badlogic.gdx.Gdx;

import java.io.IOException;
import org.dranevik.mixingstation.gdx.desktop.BaseDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.ScaleUpdater;

public abstract class ScreenController implements StateListener, EventDispatcher.Callback, AppContext<ProjectScreen> {
    public ModuleRegistry session;
    private ConnectionHandler tracker;
    private RecallController updater;
    public Adapter selection;
    private final LayoutSizes ui;

    @BoundField
    public DesktopScreen screen;

    private ComponentCreator creator;

    public ScreenController(ScaleUpdater ui) {
        this.ui = ui;
    }

    @Override
    public void attachWindow(BaseDesktopLauncher window) {

    }

    @Override
    public final <T extends App<?, ProjectScreen>> void register(T view) {
        this.screen = (DesktopScreen) view;
    }

    /** The app's caption of the given number (the resource "string.N"), or that key when none is listed. */
    /** The controller itself, under the name the RTA window reaches its captions through. */
    public final ScreenController owner = this;

    /** The caption of the RTA's on switch ("rta.enabled" in the string resources). */
    public final String getSource() {
        return blob.resources.StringResources.getString("rta.enabled");
    }

    public final String getStringById(int id) {
        return blob.resources.StringResources.getString("string." + id);
    }

    @Override
    public WindowManager getStage() {
        return null;
    }

    public abstract LocalLicenseManager createView();

    protected abstract PanelFactory createLoader();

    /**
     * The layout session is created before the project loads; if loading fails, onAdapterSet and
     * the panel enabling are skipped.
     */
    public final void setAdapter(Adapter adapter) {
        this.selection = adapter;

        this.session = adapter.createNode(this.screen);

        ProjectScreen screen = this.screen.getProject();


        try {
            screen.loader.load(adapter);
        } catch (IOException e) {
            Log.log(this.screen.screenStage.getWindowTree(), e.getMessage(), 0);
            return;
        }
        this.onAdapterSet(adapter);

        screen.layout.setEnabled(isPro());
    }

    /** True once an adapter has been set and its module registry (session) created. */
    public final boolean isLoaded() {
        return session != null;
    }

    protected void onAdapterSet(Adapter adapter) {
        // Override me
    }

    @Override
    public final void prepare() {
        ProjectScreen view = screen.getProject();

        final float scale = view.platform.uiScale;
        this.ui.applyScale(scale);

        final String themeName = view.platform.userAppSettings.themeName;
        try {
            // getRoot throws its StorageException undeclared while storage is not ready.
            if (false) {
                throw (IOException) null;
            }
            blob.theme2.ThemeStore projectData = new blob.theme2.ThemeStore(view.storage.readyRoot());
            ThemeStore adapters = new ThemeStore(view.storage.readyRoot());

            ThemeHandler theme = new ThemeHandler(projectData, adapters, null, null, this.screen);
            final ThemeFile record = theme.find(themeName);

            // An unknown theme name falls back to the first built-in theme.
            if (record == null) {
                showDefaultTheme();
                return;
            }

            // The theme handler is disabled before loading.
            theme.enabled = false;

            theme.openItem(record, new PresetListener() {
                @Override
                public final void onPercent(int percent) {

                }

                @Override
                public final void onRefresh() {

                }

                @Override
                public final void onPresetLoaded(StatusMessage message) {

                }

                @Override
                public final void onPresetRemoved(StatusMessage message) {
                    showDefaultTheme();
                }
            });
        } catch (IOException e) {
            showDefaultTheme();
        }

    }

    /**
     * The handler has no project storage; the theme comes only from the built-in list, which must
     * not be empty.
     */
    final void showDefaultTheme() {
        final ThemeStore adapters = new ThemeStore();
        final ThemeHandler theme = new ThemeHandler(null, adapters, null, null, this.screen);
        theme.enabled = false;
        theme.openItem(ThemeStore.builtInThemes().get(0), new PresetListener() {
            @Override
            public final void onPercent(int percent) {

            }

            @Override
            public final void onRefresh() {
            }

            @Override
            public final void onPresetLoaded(StatusMessage event) {
            }

            @Override
            public final void onPresetRemoved(StatusMessage event) {

            }
        });
    }

    public boolean isPersistent() {
        return false;
    }

    /**
     * The helpers are created here; registerListeners and findScreen depend on them, so resume
     * must run first.
     */
    @Override
    public void resume() {
        creator = createLoader();

        tracker = new ConnectionHandler(screen);
        updater = new RecallController(screen);
    }

    /**
     * Dispose attaches the listeners and flush detaches them.
     */
    @Override
    public final void dispose() {
        registerListeners();
    }

    public void registerListeners() {
        ProjectScreen view = screen.getProject();

        this.tracker.attach(view);
        this.updater.attach(view);

        // Events of type 1 arrive in notifyAdded
        view.router.notifyRemovedCallback(1, this);
        view.eventQueue.addListener(this);
        // Report the current state to this listener at once, since addListener alone does not.
        view.eventQueue.sendStateTo(this);
    }

    @Override
    public final void flush() {
        unregisterListeners();
    }

    public void unregisterListeners() {
        ProjectScreen view = screen.getProject();

        // Null until resume has run; updater is created together with tracker.
        if (this.tracker != null) {
            this.tracker.detach();
            this.updater.detach();
        }

        view.eventQueue.removeListener(this);
        view.router.notifyAddedCallback(1, this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public final <T extends Screen<?, ?, ?>> T create(int type) {
        // The creator's screens come first; the session layout is the fallback for types the
        // creator does not build.
        final Screen s = (Screen) this.creator.create(this.screen, type);
        if (s != null) {
            return (T) s;
        }

        return this.session.mixerConfig.create(type);
    }

    @Override
    public void onStateChanged(final TransitionPair pair, Object param) {
        // override me
    }

    @Override
    public void notifyAdded(final int trackType, Object snapshot, Object id) {
        // Renders for added tracks are skipped while synchronizing, to avoid one render per item
        // of the bulk load.
        if (trackType == 1 && this.screen.getProject().eventQueue.state.down != DownState.SYNCHRONIZING) {
            Gdx.graphics.requestRendering();
        }
    }

    @Override
    public final void addListener(blob.screen3.Screen event) {
        final ScreenManager manager = event.getWindowTree();

        // Popups open only when no blocking screen is active and the project option allows them.
        if (manager.currentScreen == null || !manager.currentScreen.isBlocking()) {
            final ProjectScreen terminable = this.screen.getProject();
            if (terminable != null && terminable.platform.userAppSettings.twoFdtAction) {
                showPopup(manager, null);
            }
        }
    }

    public final void showPopup(final ScreenManager manager, final Actor anchor) {
        final ProjectScreen terminable = this.screen.getProject();
        if (terminable != null && terminable.panel != null) {
            final AbstractPopup p = new MenuPopup(manager, terminable.panel);
            p.anchor = anchor;
            p.show();
        }
    }

    /** Opens the mute groups of the console in use as a popup below the given anchor (the menu's "Mute Groups"). */
    public final void open(final ScreenManager manager, final Actor anchor) {
        final AbstractPopup p = new SoftKeysPanel(manager, this.screen.getProject().console);
        p.anchor = anchor;
        p.show();
    }

    public boolean isPro() {
        return false;
    }

    /** The licence tier's restrictions; see {@link Tier}. */
    public final Tier tier = new Tier();

    /** The style names of the shared UI modules (mixer3.MasterStrip's solo button). */
    public final Modules modules = new Modules();

    /** The style names of the shared UI modules. */
    public static final class Modules {
        public final Colors colors = new Colors();
    }

    /** The label styles of the buttons the strips share. */
    public static final class Colors {
        /** The label style of a solo button, as the other solo buttons use it (fx3.SoloWidget). */
        public String getSoloColor() {
            return "Solo";
        }
    }

    /**
     * Restrictions of the licence tier in use. The app layouts stay locked until a licence tier
     * that includes them unlocks them; nothing in the tree grants such a tier, so they stay locked.
     */
    public static final class Tier {
        /** Whether the app layouts are locked for this licence tier. */
        public boolean locked = true;
    }

    /**
     * Whether this platform draws live meters (the meter bridge and the selected-channel
     * highlight of the strip list): every desktop window does.
     */
    public boolean isMeterEnabled() {
        return true;
    }

    /** True while no pro licence is active for the console in use. */
    public boolean isExpired() {
        return !isPro();
    }

    public boolean isEnabled() {
        return false;
    }
}
