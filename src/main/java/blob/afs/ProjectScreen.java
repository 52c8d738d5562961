package blob.afs;

import blob.util2.SerialExecutor;
import blob.mixservice.MixService;
import blob.mixservice.ServiceContext;
import blob.config5.GlobalSettings;
import blob.screen.DesktopScreen;
import blob.controller.ScreenController;
import blob.strip.StripManager;
import blob.page.LayoutManager;
import blob.adapter3.Adapter;
import blob.afr.ViewActionHandler;
import blob.anm.IdleTimeoutWatcher;
import blob.anm.TrialTimer;
import blob.connection3.SyncState;
import blob.strip3.DefaultStripLayout;
import blob.desktopapp.AppSettings;
import blob.desktopapp.DiagnosticsInfoProvider;
import blob.log.LogDispatcher;
import blob.license3.LicenseManager;
import blob.log3.Log;
import blob.codec.CaesarCipher;
import blob.slots2.Selection;
import blob.errors.MixerException;
import blob.registry2.ControlProvider;
import blob.binding5.Binding;
import blob.binding5.BindingGroup;
import blob.mixer37.MixerBase;
import blob.mixer15.Mixer;
import blob.layers.LayerManager2;
import blob.annotation2.BoundField;
import blob.storage.StorageManager;
import blob.menu3.MenuItem;
import blob.scene5.Actor;
import blob.theme.Styles;
import blob.stripbrowser.StripBrowser;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.ChoiceList;
import blob.settings4.TabbedSettingsPage;

/**
 * Application session bound to a document.
 *
 * <p>Extends {@link MixService} with views, strips and MIDI, and gates
 * some features on the pro license: without it a notice is shown and
 * the bindings are not started.
 */
public final class ProjectScreen extends MixService {

    /** Bindings started when the pro license is active. */
    private final BindingGroup subscriptions = new BindingGroup();

    // ── Menu ────────────────────────────────────────────────────────

    public LayoutManager sidebar;
    public StripManager menu;
    /** The connected console's main menu; null while no console is set up. */
    public MenuItem panel;

    // ── Model ───────────────────────────────────────────────────────

    /** Opens the folder of the model chosen for the project. */
    public final ModelLoader loader = new ModelLoader(this);
    /** The desktop layout: options and the windows that show the menu. */
    public final ProjectLayout layout = new ProjectLayout(this);

    // ── Document ────────────────────────────────────────────────────

    @BoundField
    public DesktopScreen document;

    public final SyncState eventChannel = new SyncState();

    /**
     * The project's mode, 1 to 6, which the factory's screens give as their priority; 0 while the
     * project has no mode set.
     */
    public int modeIndex;

    /** The active theme's style sheet, which every view of this session shares. */
    public final Styles styles = new Styles(Actor.tmpVector.styles);
    /** The channel strips the mixer view shows now. */
    public final StripBrowser stripBrowser = new StripBrowser();
    /** The main view's state: the page tab it shows. */
    public final MainView view = new MainView();
    /**
     * The shared tab bar of the settings pages (General 15, Mixer 16, Metering 50, App-Link 56),
     * whose selected tab the view settings keep; built with the console setup, null until then.
     */
    public TabBar tabs;

    /** The main view's state kept by the session. */
    public static final class MainView {
        public final ViewSettings settings = new ViewSettings();
        /** Whether the main view is brought to the front; the window reads it when it lays out. */
        public volatile boolean visible;

        /** Brings the main view to the front (after a diagnostic run, for one). */
        public void show() {
            visible = true;
        }
    }

    /** The main view's settings: the page tab selected (its tab id). */
    public static final class ViewSettings {
        public int selectedTab;
    }

    /** The app's global settings, under the name the share link reads them by. */
    public final blob.config5.GlobalSettings config = platform;

    /** Plays the interface sounds (the chime after a change that reconnects the console). */
    public final blob.ui.SoundPlayer player = new blob.ui.SoundPlayer();

    /** Whether the session's layer setup is saved, as the exit question asks it. */
    public final SavedState data = new SavedState();

    /** The saved state of the session's layer setup. */
    public final class SavedState {
        /** False while the layer setup has changes that the next save would store. */
        public boolean isSaved() {
            return !(session instanceof blob.layers.LayerManager2)
                    || !((blob.layers.LayerManager2) session).modified;
        }
    }

    /** The web pages the license screens send the user to, on the account backend. */
    public final Links links = new Links();

    /** Web pages of the account backend. */
    public final class Links {
        /** The shop page of an app's licenses. */
        public String urlFor(String appType) {
            return timers.getShopUrl(appType);
        }

        /** The license page, where the offline activation guide is. */
        public String homeUrl() {
            return timers.getLicensesUrl();
        }
    }

    @BoundField
    public ScreenController license;

    private TrialTimer sessionTimer;
    private IdleTimeoutWatcher helperTask;

    public ProjectScreen(GlobalSettings cfg,
            SerialExecutor queue, StorageManager storage) {
        super(cfg, queue, storage);
        // Log sinks are registered at construction so logging works before a document is set.
        LogDispatcher.setSinks(signals);
    }

    public final void loadGlobalSettings() {
        sessionTimer = new TrialTimer(this);
        sessionTimer.start();
    }

    /** Returns the settings of this service as {@link AppSettings}. */
    public final AppSettings pauseServices() {
        // The cast assumes the config was built as AppSettings, as the builder does.
        return (AppSettings) super.getConfig();
    }

    @Override
    public final ControlProvider resolveFor(ServiceContext target) {
        return console.getContext()
                .mixer.createLayout(target);
    }

    // ── Routing / selection ─────────────────────────────────────────

    @Override
    public final void setupRouting(MixerBase<?> source, Selection level) {
        super.setupRouting(source, level);
        // The listener is added only when pro is off at setup; the check inside repeats it for
        // each event.
        if (!license.isPro()) {
            // Without pro, selecting -2 is reverted to -1.
            session.getActiveIndex().addListener((value, revert) -> {
                // -2 is reverted to -1 and a notice is shown, keeping the revert flag given.
                if (value.intValue() == -2
                        && !license.isPro()) {
                    session.getActiveIndex().setValue(
                            Integer.valueOf(-1), revert);
                    Log.log(document.screenStage.getWindowTree(),
                            "Only available in pro version", 0);
                }
            });
        }
    }

    // ── Document ────────────────────────────────────────────────────

    public final void setDocument(DesktopScreen scene) {
        // Compared before assignment so that work reruns only for a different document.
        boolean replace = document != scene;
        document = scene;
        // The license controller is replaced on every call, even for the same document.
        this.license = scene.getController();

        if (replace) {
            if (channels != null)
                channels.refresh();
            if (midiDriver != null)
                midiDriver.startHost();
            subscriptions.restart();
        }
        // An expired timer fires once and is cleared so it cannot fire again.
        if (sessionTimer != null && sessionTimer.expired) {
            sessionTimer.timeout();
            sessionTimer = null;
        }
    }

    @Override
    public final void releaseResources() {
        // Timers are stopped before the bindings so no callback runs against released bindings.
        if (sessionTimer != null)
            sessionTimer.trialTimer.timer.cancel();
        if (helperTask != null)
            helperTask.idleTimer.timer.cancel();
        subscriptions.stopAll();
        // Listeners are cleared after stopping, so a later restart starts nothing.
        subscriptions.clearListeners();
        panel = null;
        super.releaseResources();
    }

    @Override
    public final void attachConsole(blob.settings.AppSettings eng,
            MixerBase<?> mixer, Selection level) throws MixerException {
        super.attachConsole(eng, mixer, level);
        saver.metaListener = new DiagnosticsInfoProvider(this);
    }

    @Override
    public final void createChannels(GlobalSettings cfg) {
        // The view handler is stored as channels, which setDocument refreshes on a document
        // change.
        channels = new ViewActionHandler(cfg, this);
    }

    @Override
    public final void setupConsole(MixerBase<?> mixer, Selection level) {
        super.setupConsole(mixer, level);

        // Pro is read once here and used for the rest of setup.
        boolean pro = license.isPro();
        if (!license.isExpired() && !mixer.isReady()) {
            TrialTimer timer = sessionTimer;
        }
        LicenseManager checker;
        // The idle watcher is created only when a license manager exists and rejects that name.
        if ((checker = license.createView()) != null
                && !checker.supportsName(CaesarCipher.shift("vj", -4)))
            helperTask = new IdleTimeoutWatcher(this);

        DefaultStripLayout template = platform.userAppSettings.channelStrip;

        menu = new StripManager(template, this);
        // Strip manager and sidebar share the platform's strip layout and are registered as
        // listeners in this order.
        listeners.add(menu);

        if (platform.options.enabled) {
            saver.excluded.add(Integer.valueOf(1));
        }

        sidebar = new LayoutManager(this, template);
        listeners.add(sidebar);
        saver.register(sidebar);

        // The menu comes from the UI registry of the model that the controller set.
        if (license.session != null) {
            panel = new MenuItem();
            license.session.createMenu(document.screenStage.getWindowTree()).buildMenu(panel);
        }
        tabs = new ChoiceList(document.screenStage.getWindowTree(), TabbedSettingsPage.tabs);

        if (!pro) {
            // Without pro a bus entry is added and the session is flagged modified; with the
            // option enabled as well, two entries are added.
            saver.excluded.add(Integer.valueOf(1));
            ((LayerManager2) session).modified = true;
        } else {
            var context = mixer.getContext();
            // Each binding is started and then collected so that releaseResources and document
            // changes can stop or restart it.
            for (var b : context.mixer.createPages(this)) {
                Binding binding = b;
                binding.start();
                subscriptions.addListener(binding);
            }
            subscriptions.startAll();
        }
    }

    @Override
    public final void setMidiDriver(int index) {
        // Without pro the driver request is ignored silently.
        if (!license.isPro())
            return;
        super.setMidiDriver(index);
    }

    @Override
    public final Mixer findMidiPort(int id) {
        return super.findMidiPort(id) == null ? null : Adapter.createById(id);
    }
}
