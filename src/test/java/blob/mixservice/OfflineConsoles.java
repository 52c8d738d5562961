package blob.mixservice;

import blob.adapter3.Adapter;
import blob.config5.GlobalSettings;
import blob.config5.MixerEntry;
import blob.connstate.ConnectionController;
import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.core.BoundedMessageQueue;
import blob.device10.ConnectionInfo;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.log.LogSink;
import blob.log2.StdoutLogger;
import blob.midiprovider.DefaultMidiProvider;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.MixOutput;
import blob.mixer15.ModelNotSupportedException;
import blob.mixer37.MixerBase;
import blob.ping.Pinger;
import blob.platform.AppEnvironment;
import blob.platform.Platform;
import blob.platform.Workspace;
import blob.session5.SessionManager;
import blob.storage.StorageManager;
import blob.timing.IntervalTimer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Test fixture: a console model connected offline the way the program connects one (the brand's
 * Adapter.createById, its model's MixOutput, ConnectionController.connectByIndex on a MixService
 * built as ServiceDefaults builds it, after MixService.load), waited for until CONNECTED. The
 * engine statics (SessionManager, Log.sink) and a data folder in a temp directory are set up here;
 * close() shuts the service down and puts the statics back.
 */
public final class OfflineConsoles implements AutoCloseable, StateListener {
    /** Adapter.createById ids of the brands, as the brand screen passes them. */
    public static final int X32 = 0, QU = 1, XAIR = 2, SI = 3, SQ = 5, WING = 6, DLIVE = 11, TF = 15, DM7 = 20;

    public final MixService service;
    public final MixerBase<?> console;

    private final Path home;
    private final Platform oldEngine;
    private final IntervalTimer oldScheduler;
    private final TaskPoster oldRenderer;
    private final LogSink oldSink;
    private final Thread.UncaughtExceptionHandler oldHandler;
    private final CountDownLatch connected = new CountDownLatch(1);
    private volatile Throwable busError;
    private volatile String lastState;

    private OfflineConsoles(int brand, String model, String host, Integer... mixAccess) throws Exception {
        oldEngine = SessionManager.engine;
        oldScheduler = SessionManager.scheduler;
        oldRenderer = SessionManager.renderer;
        oldSink = Log.sink;
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        home = Files.createTempDirectory("offline-console");
        // The bus hands its errors to the default handler (BoundedMessageQueue -> CrashHandler).
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> busError = e);
        SessionManager.engine = null;
        SessionManager.start(new AppEnvironment());
        SessionManager.engine = new TempDataPlatform(SessionManager.engine, home.toString());
        service = new MixService(new GlobalSettings(), new BoundedMessageQueue("msg-queue"), new StorageManager());
        service.load();
        service.eventQueue.addListener(this);
        Adapter adapter = Adapter.createById(brand);
        MixOutput output = adapter.getVisibleMixOutputs().stream().filter(o -> o.label.equals(model)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no model " + model + " for " + adapter.getName()));
        MixerEntry entry = new MixerEntry();
        entry.mixAccess.addAll(List.of(mixAccess));
        if (host == null) {
            service.controller.connectByIndex(adapter, output.id, entry.toAccessor(), new ConnectionController.NoOpListener());
        } else {
            entry.hostname = host;
            // As the web API's connect: on the bus, its prompts (a console on this machine) accepted.
            service.bus.offerTask(() -> service.controller.connectWithConfig(adapter, entry, new AcceptingListener()));
        }
        if (!connected.await(30, TimeUnit.SECONDS)) {
            close();
            throw new IllegalStateException(model + " did not connect; state " + lastState, busError);
        }
        console = service.console;
    }

    /** Connects the model of that label (as the model list shows it) of the brand with that adapter id. */
    public static OfflineConsoles connect(int brand, String model) throws Exception {
        return new OfflineConsoles(brand, model, null);
    }

    /**
     * Connects the model to the console at that host (ConnectionController.connectWithConfig, as a direct address is),
     * limited to the mixes of those indices (a saved entry's mix access; none is the whole console).
     */
    public static OfflineConsoles connect(int brand, String model, String host, Integer... mixAccess) throws Exception {
        return new OfflineConsoles(brand, model, host, mixAccess);
    }

    /** A connect listener that accepts what it is asked, as the web API's connect does. */
    private static final class AcceptingListener implements ConnectionController.ConnectionListener {
        @Override
        public void onPrompt(String message, Runnable action) {
            if (action != null) action.run();
        }

        @Override
        public void onHostPrompt(ConnectionInfo connectionInfo, Runnable action) {
            action.run();
        }

        @Override
        public void onHostFailure(ConnectionInfo connectionInfo, Runnable action) {
            action.run();
        }

        @Override
        public void onProtocolError(FirmwareTooOldException exc, ConnectionInfo connectionInfo) {
        }

        @Override
        public void onSocketError(ModelNotSupportedException exc) {
        }

        @Override
        public void onFileError(IOException exc) {
        }
    }

    /** Runs the work on the service's event bus, where the program changes the console, and waits for it. */
    public <T> T onBus(Callable<T> work) throws Exception {
        Object[] out = new Object[2];
        service.bus.submitValue(() -> {
            try {
                out[0] = work.call();
            } catch (Throwable e) {
                out[1] = e;
            }
            return null;
        }).await();
        if (out[1] instanceof Exception) throw (Exception) out[1];
        if (out[1] != null) throw (Error) out[1];
        @SuppressWarnings("unchecked")
        T value = (T) out[0];
        return value;
    }

    /** Waits until the bus has run everything queued so far (changes that the console posts on). */
    public void settle() throws Exception {
        onBus(() -> null);
    }

    @Override
    public void onStateChanged(TransitionPair pair, Object cookie) {
        lastState = pair.current.toString();
        if (pair.enteredStatus(TopState.CONNECTED)) {
            connected.countDown();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            service.shutdown();
            SessionManager.stop();
        } finally {
            SessionManager.engine = oldEngine;
            SessionManager.scheduler = oldScheduler;
            SessionManager.renderer = oldRenderer;
            Log.sink = oldSink;
            Thread.setDefaultUncaughtExceptionHandler(oldHandler);
            try (Stream<Path> files = Files.walk(home)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    /** The engine with its data folder in the fixture's temp directory. */
    private static final class TempDataPlatform implements Platform {
        private final Platform engine;
        private final String dataDir;

        TempDataPlatform(Platform engine, String dataDir) {
            this.engine = engine;
            this.dataDir = dataDir;
        }

        @Override
        public TaskPoster getInlineExecutor() {
            return engine.getInlineExecutor();
        }

        @Override
        public StdoutLogger createSettings() {
            return engine.createSettings();
        }

        @Override
        public String getDataDirectory() {
            return dataDir;
        }

        @Override
        public Workspace createWorkspace() {
            Workspace workspace = new Workspace();
            workspace.path = dataDir;
            return workspace;
        }

        @Override
        public Pinger getDeviceFactory() {
            return engine.getDeviceFactory();
        }

        @Override
        public DefaultMidiProvider getPlatformExtras() {
            return engine.getPlatformExtras();
        }

        @Override
        public ScheduledThreadPoolExecutor getExecutor() {
            return engine.getExecutor();
        }

        @Override
        public void replaceExecutor(Platform other) {
            engine.replaceExecutor(other);
        }

        @Override
        public void shutdownExecutor() {
            engine.shutdownExecutor();
        }

        @Override
        public InputStream openResource(String path) throws IOException {
            return engine.openResource(path);
        }
    }
}
