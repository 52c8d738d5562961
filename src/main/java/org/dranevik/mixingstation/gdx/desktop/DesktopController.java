/*
 * Desktop screen controller that ties licensing, crash reporting, the local REST and OSC API, and
 * command-line start options to the shared screen. resume is the setup path: it builds the license
 * manager, registers the router callbacks, binds the content-scale listener, starts the API
 * servers, hands itself to the URL handler and finally applies the start options. Settings changes
 * arriving as event 9 restart the API, and URIs from the URL handler go back out to the router as
 * event 8. licenseManager is null until resume runs, so onAdapterSet, getName and getVersion need
 * resume to have run first.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.adapter3.Adapter;
import blob.config5.MixerEntry;
import blob.connect2.ConnectScreen;
import blob.log3.Log;
import blob.mixer15.BaseMixer;
import blob.hostbridge.DelegatingHost;
import blob.sync2.ConnectionManager;
import blob.desktopapp.CommandLineArgs;
import blob.codec.CaesarCipher;
import blob.codec.Md5Hasher;
import blob.core.Gdx;
import blob.desktopcrash.CrashReporter;
import blob.desktopcrash.DesktopCrashContext;
import blob.backend.DesktopGraphics;
import blob.desktop.PanelFactory;
import blob.desktop.UpdateChecker;
import blob.appdialogs.ExitConfirm;
import blob.display.ContentScaleListener;
import blob.display.WindowCallbacks;
import blob.errors.GlobalCrashHandler;
import blob.events.EventDispatcher;
import blob.hwid2.HwidException;
import blob.hwid.HardwareId;
import blob.license3.LocalLicenseManager;
import blob.license4.License;
import blob.licensing.PublicKeyLoader;
import blob.popup.MessageDialog;
import blob.oscserver.OscServer;
import blob.afs.ProjectScreen;
import blob.controller.ScreenController;
import blob.mixservice.ServiceContext;
import blob.session5.SessionManager;
import blob.config5.GlobalSettings;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.crash.FrameWatchdog;
import blob.api2.WebServer;
import blob.windows.WindowManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

public class DesktopController extends ScreenController implements UrlSchemeHandler.UrlListener {

    /**
     * Holds the REST and OSC servers built from the current settings. It is null until the first
     * restartApi, replaced on every restart, and stopped by refresh.
     */
    public ConnectionManager<? extends ServiceContext> apiServer;
    private final CommandLineArgs args;
    private final UrlSchemeHandler urlHandler;
    /**
     * Created in resume; createView returns null before that.
     */
    private LocalLicenseManager licenseManager;
    /**
     * isPro is true when either active or idle is set; onAdapterSet recomputes both for each new
     * adapter.
     */
    private boolean active;
    private boolean idle;

    public DesktopController(ScaleUpdater scaleUpdater, CommandLineArgs args, UrlSchemeHandler urlHandler) {
        super(scaleUpdater);
        this.args = args;
        this.urlHandler = urlHandler;
    }

    @Override
    public final boolean isPro() {
        return active || idle;
    }

    @Override
    public final boolean isPersistent() {
        return true;
    }

    @Override
    public final void onAdapterSet(Adapter adapt) {
        // Adapters without routing support set idle, so isPro is true for them whatever the
        // license says.
        idle = !adapt.supportsRouting();
        // Needs licenseManager, so calling this before resume throws NullPointerException.
        active = licenseManager.supports(adapt);
    }

    @Override
    public final void attachWindow(BaseDesktopLauncher launcher) {
        // The reporter is built from the window's model, this controller as crash context and a
        // frame watchdog; it is then installed as the global crash handler together with the
        // default asset folder.
        CrashReporter crashReporter = new CrashReporter(
                CaesarCipher.shift("eapafy-klslagf-hu", -18),
                launcher.getModel(),
                new DesktopCrashContext(this),
                new FrameWatchdog());
        GlobalCrashHandler globalCrashHandler = new GlobalCrashHandler(crashReporter, SessionManager.AssetLoader.defaultFolder());
        globalCrashHandler.install();
    }

    @Override
    public final WindowManager getStage() {
        // Builds a new WindowManager on each call rather than returning a cached one.
        return new WindowManager(screen);
    }

    @Override
    public final void resume() {
        super.resume();
        EventDispatcher ev = screen.getProject().router;
        // licenseManager is created and refreshed before any listener is registered, so callbacks
        // that reach getName, getVersion or onAdapterSet find it set.
        licenseManager = new LocalLicenseManager(
                SessionManager.AssetLoader.defaultFolder(),
                new PublicKeyLoader(),
                new HardwareId(),
                CaesarCipher.shift("eapafy-klslagf-hu", -18),
                ev
        );
        licenseManager.refresh();
        screen.screenStage.getWindowTree().setScreen(new UpdateChecker(screen));
        registerListeners();
        bindListeners();
        restartApi();
        // setController may replay a stored URL immediately, so it comes after the router
        // callbacks and the API are set up. connectOnStart runs last, so its ConnectScreen is set
        // after the UpdateChecker screen.
        urlHandler.setController(this);
        connectOnStart();
    }

    /**
     * -appSeries opens the connect screen of that series, as choosing it on the home screen does;
     * with -ip it connects to that address, with the mix access of -mixTarget.
     */
    private void connectOnStart() {
        if (args.appSeries == null) {
            return;
        }
        // startEntry gives null for an unknown series name; that case is only logged, and the
        // adapter and screen stay unchanged.
        MixerEntry entry = startEntry();
        if (entry == null) {
            Log.log(screen.screenStage.getWindowTree(), "Unknown app series: " + args.appSeries, 0);
            return;
        }
        // The adapter is chosen from the entry's console id before the connect screen opens for
        // the same entry.
        setAdapter(Adapter.createById(entry.consoleId));
        screen.screenStage.getWindowTree().setScreen(new ConnectScreen(screen, entry));
    }

    /** The console entry of the start options; null when -appSeries names no series. */
    MixerEntry startEntry() {
        // Looks the name up among all built brands; a name with no match returns null.
        BaseMixer series = BaseMixer.buildBrands().findModelByName(args.appSeries);
        if (series == null) {
            return null;
        }
        MixerEntry entry = new MixerEntry();
        entry.consoleId = series.getId();
        entry.hostname = args.ip;
        // Copies every -mixTarget value into the entry's mix access.
        for (int mix : args.mixTargets) {
            entry.mixAccess.add(mix);
        }
        return entry;
    }

    @Override
    public final void registerListeners() {
        super.registerListeners();
        EventDispatcher ev = screen.getProject().router;
        // Passes event id 9, which notifyAdded handles as a GlobalSettings change, to the router
        // together with this controller; unregisterListeners makes the matching call.
        ev.notifyRemovedCallback(9, this);
    }

    @Override
    public final void unregisterListeners() {
        super.unregisterListeners();
        EventDispatcher ev = screen.getProject().router;
        ev.notifyAddedCallback(9, this);
    }

    @Override
    public final boolean isEnabled() {
        return ExitConfirm.confirmExit(screen.getProject());
    }

    @Override
    public final String getName() {
        // Uses the MD5 hash of the first active license's email. With no active license it falls
        // back to getVersion, which is the hardware id or "unknown".
        String name = null;
        for (License l : licenseManager.activeLicenses) {
            name = Md5Hasher.hashString(l.email);
            break;
        }
        if (name == null) {
            name = getVersion();
        }
        return name;
    }

    @Override
    public final String getVersion() {
        // Stays "unknown" when fetching the hardware id throws HwidException.
        String version = "unknown";
        try {
            version = licenseManager.hardwareInfo.fetchHwid();
        } catch (HwidException ignored) {
        }
        return version;
    }

    @Override
    public final void notifyAdded(int what, Object obj, Object sender) {
        super.notifyAdded(what, obj, sender);
        // Only event 9 is handled here. It carries GlobalSettings: its scroll mode becomes the
        // scene orientation, and its API options take effect through restartApi.
        switch (what) {
            case 9: {
                GlobalSettings s = (GlobalSettings) obj;
                screen.screenStage.getScene().orientation = s.scrollMode;
                restartApi();
                break;
            }
        }
    }

    @Override
    public final PanelFactory createLoader() {
        return new PanelFactory();
    }

    @Override
    public final void onStateChanged(TransitionPair state, Object lock) {
        // Layout panels are applied only on the CONNECTING to CONNECTED transition; any other
        // transition is ignored.
        if (state.isStatusTransition(TopState.CONNECTING, TopState.CONNECTED)) {
            ((WindowManager) screen.gameLoop).applyLayoutPanels();
        }
    }

    @Override
    public final void refresh() {
        // Stops the servers but keeps the manager object; the next restartApi builds a new one.
        if (apiServer != null) apiServer.stop();
    }

    public void bindListeners() {
        ContentScaleListener scaleListener = new ContentScaleListener() {
            @Override
            public final void onScaleChanged(long window, float xScale, float yScale) {
                // Scale changes can arrive outside the render loop, so the rescale is queued with
                // runLater. onRescaled then gets the window tree's reloadScreen as its follow-up.
                DesktopController.this.screen.runLater(() -> DesktopController.this.screen.onRescaled(
                        DesktopController.this.screen.screenStage.getWindowTree()::reloadScreen));
            }
        };
        WindowCallbacks.setContentScaleListener(Gdx.graphics.window.handle, scaleListener);
        screen.gameLoop.pause();
    }

    private void restartApi() {
        // A port that stays 0 means that server is not created.
        int restPort = 0;
        int oscPort = 0;
        // Each call stops the previous manager before replacing apiServer with a new one.
        if (apiServer != null) apiServer.stop();
        apiServer = new ConnectionManager<>(screen);
        final GlobalSettings s = screen.getProject().platform;
        // ports given on the command line override the settings
        if (s.apiRestEnable) {
            restPort = s.apiRestPort;
        }
        // Example: REST enabled on port 8080 with -webPort 9000 gives 9000. REST disabled in the
        // settings but -webPort 9000 given still starts it on 9000. Disabled with no -webPort
        // leaves 0, so no web server is built.
        if (args.webPort > 0) {
            restPort = args.webPort;
        }
        if (s.apiOscEnable) {
            oscPort = s.apiOscPort;
        }
        if (args.oscPort > 0) {
            oscPort = args.oscPort;
        }
        DelegatingHost delegate = new DelegatingHost(screen);
        if (restPort > 0) {
            WebServer webServer = new WebServer(delegate,
                    InetSocketAddress.createUnresolved("0.0.0.0", restPort));
            apiServer.register(webServer);
        }
        if (oscPort > 0) {
            OscServer oscServer = new OscServer(screen.getProject(), oscPort);
            apiServer.register(oscServer);
            // Starting the OSC server also switches on the shared OscHub settings flag.
            blob.oscconsole.OscHub.settings.enabled = true;
        }
        // A failed start shows an error dialog with the exception message instead of propagating,
        // and apiServer keeps pointing at the new manager.
        try {
            apiServer.start();
        } catch (IOException e) {
            MessageDialog err = MessageDialog.createError(screen.screenStage.getWindowTree(), "API error", "Could not start API service: " + e.getMessage());
            err.show();
        }
    }

    @Override
    public final void handleUri(URI url) {
        // Forwards the URI to the project router as event 8, with this controller as sender.
        screen.getProject().router.notifyAdded(8, url, this);
    }

    @Override
    public final LocalLicenseManager createView() {
        return licenseManager;
    }
}
