/*
 * Holds a connected console and everything built around it: the event plumbing on a shared serial
 * executor, settings, layers and routing, MIDI, RF devices, gangs, gain control and macros. The
 * constructor builds the dispatcher, the connection state machine and the request manager on one
 * bus and starts the bus. load then reads the global and auth settings. attachConsole wires a
 * console, and releaseResources undoes that, either when the state machine goes idle or on
 * shutdown. Most per-console fields are public and mutable and are null while no console is
 * attached.
 */
package blob.mixservice;

import blob.settings3.AggregateException;
import blob.settings3.LoadException;
import blob.util2.SerialExecutor;
import blob.bundles.Bundle;
import blob.bundles.BundleListener;
import blob.bundles.SettingsInfo;
import blob.bundles.SettingsManager;
import blob.config5.GlobalSettings;
import blob.events.EventDispatcher;
import blob.events.EventSink;
import blob.telemetry.Analytics;
import blob.telemetry.AnalyticsEvent;
import blob.telemetry.TelemetryEvents;
import blob.api3.BackendApi;
import blob.slots2.Selection;
import blob.slots2.Slot;
import blob.autogain.GainControl;
import blob.autogain.GainControlImpl;
import blob.autogain.NullGainControl;
import blob.auth.AuthSettings;
import blob.callbacks.Marker;
import blob.applink.ViewHost;
import blob.session5.SessionManager;
import blob.control4.ItemRegistry;
import blob.connstate.ConnectionController;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.controllers.MidiManager;
import blob.node2.ControlLookup;
import blob.registry2.ControlProvider;
import blob.macro.MacroRegistry;
import blob.mixer37.MixerBase;
import blob.errors.MixerException;
import blob.gang.GangManager;
import blob.keyvalue.KeyedValue;
import blob.log.Log;
import blob.log.LogDispatcher;
import blob.midiprovider.DefaultMidiProvider;
import blob.mixer12.TrackManager;
import blob.mixer15.BaseMixer;
import blob.mixer15.Mixer;
import blob.radio.DeviceManager;
import blob.radio.RfConfigSync;
import blob.request.RequestManager;
import blob.rfdevice.RfDeviceManager;
import blob.settings.AppSettings;
import blob.sync5.SyncController;
import blob.layers.LayerHost;
import blob.layers.LayerManager2;
import blob.device10.PartBase;
import blob.core.ErrorLog;
import blob.storage.StorageDir;
import blob.storage.StorageException;
import blob.storage.StorageManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;

public class MixService implements ServiceHandle, ServiceContext, StateListener, EventDispatcher.Callback {
    /**
     * The one executor that the dispatcher, the state machine and the request manager are all
     * built on. Releases are queued on it, and shutdown drains it.
     */
    public final SerialExecutor bus;
    public final ConnectionStateMachine eventQueue;
    public final EventDispatcher router;
    public final RequestManager routing;
    public final ConnectionController controller;
    /**
     * Collects the macro registry and the MIDI driver while they exist; releaseResources clears
     * it.
     */
    public final ItemRegistry listeners;
    public final ErrorLog signals;
    public final GlobalSettings platform;
    public final AuthSettings presets;
    public final BackendApi timers;
    public final SelectionState selection;
    /** The track selection as the mix preset screens read it (theme4.MixPresetScreen). */
    public final TrackSelection trackSelection = new TrackSelection();

    /** The selected track as a mix target: its slot on the console. */
    public final class TrackSelection {
        /**
         * A model holding the slot of the selected track (the index of the console's slot that
         * holds it), or -1 (the main mix) when the selected track is on no slot.
         */
        public blob.adapter2.DataAdapter<Integer> getSelected() {
            Object selected = selection.channelSelection.getValue();
            int slot = -1;
            MixerBase<?> mixer = console;
            // Holders are matched by identity (==), and the first match wins. For example, if the
            // selected track sits in the holder with index 3, the result is 3; with no console, no
            // slots or no selection it is -1. Each call computes the slot again.
            if (selected != null && mixer != null && mixer.slots != null) {
                for (blob.choice.Holder<?> holder : mixer.slots) {
                    if (holder.get() == selected) {
                        slot = holder.index;
                        break;
                    }
                }
            }
            return blob.adapter2.DataAdapter.of(slot);
        }
    }
    public final KeyedValue guards;
    public Marker settings;
    public AppSettings currentPreset;
    /** The open project, as the licence dialogs name it. */
    public final ProjectInfo project = new ProjectInfo();
    /**
     * Set by attachConsole and cleared by releaseResources. autoSave, setMidiDriver and the setup
     * methods use it while a console is attached.
     */
    public SettingsManager saver;
    /**
     * Null until attachConsole has initialized the console, and cleared last by releaseResources.
     */
    public MixerBase<?> console;
    public TrackManager consoleLink;
    public LayerHost session;
    public ViewHost<?> channels;
    public GangManager backup;
    /**
     * Never left null: it holds a NullGainControl whenever no gain control was built for a
     * console.
     */
    public GainControl dataStore;
    public MacroRegistry notifier;
    /**
     * Final and built once in the constructor, so it outlives every console release.
     */
    public final SyncController hardware;
    public MidiManager midiDriver;
    public StorageManager storage;
    public RfDeviceManager network;
    public DeviceManager monitor;

    /**
     * The order matters: routing needs both router and eventQueue, and signals needs router.
     * hardware is built last and receives this while the constructor is still running.
     */
    public MixService(final GlobalSettings globalSettings, final SerialExecutor bus, final StorageManager storageHelper) {
        settings = new Marker.DefaultMarker();
        timers = new BackendApi();
        presets = new AuthSettings();
        dataStore = new NullGainControl();
        listeners = new ItemRegistry();
        selection = new SelectionState();
        guards = new KeyedValue();
        platform = globalSettings;
        this.bus = bus;
        storage = storageHelper;
        new Log(4, "EventBus");
        router = new EventDispatcher(bus);
        eventQueue = new ConnectionStateMachine(bus);
        routing = new RequestManager(router, eventQueue, bus);
        controller = new ConnectionController(this);
        signals = new ErrorLog(router);
        eventQueue.addListener(this);
        bus.start();
        // Passes id 1 with this, the same id that notifyAdded acts on.
        router.notifyRemovedCallback(1, this);
        hardware = new SyncController(this);
    }

    public final SerialExecutor getEventBus() {
        return bus;
    }

    public final ConnectionStateMachine getEventQueue() {
        return eventQueue;
    }

    public final EventSink getRouter() {
        return router;
    }

    public final RequestManager getRouting() {
        return routing;
    }

    public final ServiceContext getRoot() {
        return this;
    }

    public final MixerBase<?> getConsole() {
        return console;
    }

    public final AppSettings getCurrentPreset() {
        return currentPreset;
    }

    public GlobalSettings getConfig() {
        return platform;
    }

    public final LayerHost getSession() {
        return session;
    }

    public final TrackManager getConnection() {
        return consoleLink;
    }

    public final GainControl getDataStore() {
        return dataStore;
    }

    public final RfDeviceManager getNetwork() {
        return network;
    }

    public final MacroRegistry getNotifier() {
        return notifier;
    }

    public final SyncController getHardware() {
        return hardware;
    }

    public final SelectionState getSync() {
        return selection;
    }

    public ControlProvider resolveFor(final ServiceContext serviceContext) {
        // Requires an attached console, because the call goes straight to console.
        return console.resolveFor(serviceContext);
    }

    public final MidiManager getMidi() {
        return midiDriver;
    }

    public final ViewHost<?> getModel() {
        return channels;
    }

    public final KeyedValue getClipboard() {
        return guards;
    }

    private void loadGlobalSettings() throws StorageException {
        // The storage root is prepared before both settings objects get a file resolver from
        // readyRoot.
        storage.initRoot();
        platform.setFileResolver(storage.readyRoot());
        presets.setFileResolver(storage.readyRoot());
    }

    /**
     * A missing settings file is not reported. Other read errors are logged and loading goes on.
     * The backend API gets the session token only when the auth settings hold a session.
     */
    public final void load() throws StorageException {
        this.loadGlobalSettings();
        try {
            platform.read();
            presets.read();
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            LogDispatcher.error("MixService", "Could not load global settings: " + e.getMessage());
        }
        if (presets.hasSession()) {
            timers.setSessionId(presets.sessionToken);
        }
    }

    public final void onStateChanged(final TransitionPair pair, Object cookie) {
        // On entering the idle phase, the release is queued on the bus rather than run on the
        // notifying thread.
        if (pair.enteredPhase(DownState.IDLE)) {
            Analytics.getInstance().track(new AnalyticsEvent("srv", "scIdle"));
            bus.execute(this::releaseResources);
        }
    }

    /**
     * Holds this object's monitor, so it cannot interleave with attachConsole. With the bus
     * stopped, it returns when there is no console and throws otherwise. With the bus running, it
     * queues the release plus a connection reset, then calls drain; an interrupt during drain is
     * caught.
     */
    public final void shutdown() {
        Analytics.getInstance().track(TelemetryEvents.consoleDisposeEvent());
        synchronized (this) {
            if (!bus.running) {
                if (console == null) {
                    return;
                }
                throw new RuntimeException("");
            }
            bus.execute(() -> {
                releaseResources();
                controller.resetConnection();
            });
            try {
                bus.drain();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * The selection is reset first, which drops its listeners. autoSave runs before
     * console.dispose so that the console's context is still there to save. Each part that is
     * present is disposed and then nulled. Afterwards dataStore is back to a NullGainControl, as
     * after construction, and hardware is kept.
     */
    public void releaseResources() {
        selection.reset();
        if (console != null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                autoSave();
            } catch (IOException e) {
                LogDispatcher.error("MixService", "Could not autosave: " + e.getMessage());
            }
            console.dispose(currentPreset);
        }
        if (network != null) {
            network.reset();
            network = null;
        }
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
        if (notifier != null) {
            notifier.dispose();
            notifier = null;
        }
        SyncController syncController = hardware;
        if (midiDriver != null) {
            midiDriver.dispose();
            midiDriver = null;
        }
        if (channels != null) {
            channels.onStop();
            channels = null;
        }
        if (consoleLink != null) {
            consoleLink.reattach();
            consoleLink = null;
        }
        if (backup != null) {
            backup.dispose();
            backup = null;
        }
        listeners.clear();
        saver = null;
        session = null;
        dataStore = new NullGainControl();
        currentPreset = null;
        console = null;
        Analytics.getInstance().track(TelemetryEvents.consoleStoppedEvent());
    }

    /**
     * pauseServices runs even when autosave is off, so pending saves are still scheduled. Default
     * settings are written only when autosave is active and a console is attached. A LoadException
     * is dropped.
     */
    public final void autoSave()  {
        if (platform == null) {
            return;
        }
        this.pauseServices();
        if (!this.platform.userAppSettings.isAutosaveActive()) {
            return;
        }
        MixerBase<?> mixer = this.console;
        if (mixer == null) {
            return;
        }
        PartBase part = mixer.getContext();
        try {
            this.saver.createDefault(part);
        } catch (LoadException ignored) {
        }
    }

    /**
     * Throws an IOException when there is no console. With a console but no saver, only the
     * scheduled saves from pauseServices happen.
     */
    public final void saveData() throws IOException {
        this.pauseServices();
        MixerBase<?> sc = this.console;
        if (sc == null) {
            throw new IOException("No console to save data");
        } else {
            PartBase part = sc.getContext();
            if (this.saver != null) {
                try {
                    this.saver.createSettings(StorageDir.reconnectSuffix, null, part, true, false);
                } catch (LoadException ignored) {
                }
            }
        }
    }

    /**
     * Schedules saves of the global settings and of the current preset, and saves the gang state,
     * each only if present.
     */
    private void pauseServices() {
        if (platform == null) {
            return;
        }
        this.platform.scheduleSave();
        if (this.currentPreset != null) {
            this.currentPreset.scheduleSave();
        }
        if (backup != null) {
            backup.saveState();
        }
    }

    /**
     * The steps run in order. The preset is stored, then the saver is created, falling back to a
     * null directory when storage is not ready so registrations still work. The console is
     * initialized and its first channel selected. setupRouting must run before the session is used
     * below, since it creates session. setupConsole follows, and loadAtStartup runs only after
     * both have registered their bundles.
     */
    public synchronized void attachConsole(final AppSettings appSettings, final MixerBase<?> console,
                                           final Selection selection) throws MixerException {
        currentPreset = appSettings;
        try {
            if (false) {
                throw (StorageException) null;
            }
            final StorageDir dir = StorageManager.requireReady(storage.serverDir);
            saver = new SettingsManager(dir, platform, appSettings);
        } catch (StorageException e) {
            LogDispatcher.error("MixService", "Storage not ready!");
            saver = new SettingsManager(null, platform, appSettings);
        }
        appSettings.projectState = selection;
        console.initialize(appSettings, this, storage, this.selection);
        // Selects the console's first channel, so channels must not be empty.
        this.selection.channelSelection.setValue(console.channels[0], this);
        this.console = console;
        setupRouting(console, selection);
        setupConsole(console, selection);
        final SessionIdleListener listener = new SessionIdleListener(session);
        try {
            if (false) {
                throw (FileNotFoundException) null;
            }
            if (false) {
                throw (AggregateException) null;
            }
            // A missing file is ignored. Any other IO error suppresses autosave and resets every
            // bundle. An aggregate failure logs each failed bundle, resets it alone and suppresses
            // autosave.
            saver.loadAtStartup(listener);
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
            LogDispatcher.error("MixService", "Could not load 'default' settings, try loading manually: " + e.getMessage());
            LogDispatcher.error("MixService", "Autosave temporarily disabled!");
            platform.userAppSettings.autosaveSuppressed = true;
            saver.resetAll();
        } catch (AggregateException ae) {
            for (final AggregateException.Failure failure : ae.causes) {
                LogDispatcher.error("MixService", "Could not load " + failure.key.getInfo().label + " settings: "
                        + failure.error.getMessage());
                LogDispatcher.error("MixService", "Autosave temporarily disabled!");
                this.platform.userAppSettings.autosaveSuppressed = true;
                saver.resetBundle(failure.key.count());
            }
        }
        // network exists only when setupConsole went past its selection.valid check, so RF
        // monitoring starts only in that case.
        if (network != null) {
            monitor = new DeviceManager(console, network, bus);
            monitor.start();
            new RfConfigSync(this);
        }
        // After the settings load, a session with no layers is reset, in the same way as
        // SessionIdleListener does.
        if (session.getLayerCount() == 0) {
            session.reset();
        }
        Analytics.getInstance().track(TelemetryEvents.consoleCreatedEvent(this));
    }

    protected void createChannels(final GlobalSettings platform) {
        channels = new ViewHost<>(platform, this);
    }

    /**
     * The MIDI driver is always set from the user settings. When selection.valid holds, the
     * network, channels, gangs, gain control and macros are not created, and those fields stay
     * null or stay at the NullGainControl.
     */
    public void setupConsole(MixerBase<?> mixerBase, Selection selection) {
        setMidiDriver(platform.userAppSettings.usbMidi);
        if (selection.valid) {
            return;
        }
        network = new RfDeviceManager();
        try {
            if (false) {
                throw (SocketException) null;
            }
            // If applyString throws, the error is printed, network stays set and the network is
            // not registered with the saver.
            network.applyString(platform.nic);
            saver.register(network);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        createChannels(platform);
        backup = new GangManager(mixerBase, eventQueue);
        // Errors from gang restore, including a directory that is not ready, are ignored, and
        // backup stays set.
        try {
            final StorageDir dir = StorageManager.requireReady(storage.serverDir);
            backup.setStorageDir(dir);
            backup.restoreGangs();
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        }
        dataStore = new GainControlImpl(mixerBase, platform.userAppSettings.reGain);
        notifier = new MacroRegistry(this);
        listeners.add(notifier);
        saver.register(notifier);
    }

    /**
     * The layer manager becomes session and is registered with the saver. When the selection has
     * slots, the first slot's current value becomes the sof index and sof is enabled.
     */
    public void setupRouting(MixerBase<?> mixerBase, Selection selection) {
        consoleLink = new TrackManager(mixerBase, router);
        final LayerManager2 layer = new LayerManager2(mixerBase, consoleLink, this.platform.userAppSettings);
        saver.register(layer);
        session = layer;
        if (!selection.slots.isEmpty()) {
            layer.getSofIndex().setValue(selection.slots.get(0).current, this);
            layer.getSofEnabled().setValue(true, this);
        }
    }

    /**
     * Only id 1 is acted on. It needs a session, then applies pending layer changes and refreshes
     * the MIDI driver if one exists.
     */
    public final void notifyAdded(final int id, Object into, Object cookie) {
        if (id != 1) {
            return;
        }
        if (this.session == null) {
            return;
        }
        session.applyPending();
        if (this.midiDriver != null) {
            this.midiDriver.refreshAll();
        }
    }

    /**
     * A value of 0 only releases the driver, and the same sessionId as the current one is a no-op.
     * On a switch, for example from 3 to 5, the settings for scope [2] are saved under
     * "midi-driver-change", driver 3 is released, driver 5 is created and registered, and the
     * saved settings are reloaded for that scope. With no platform extras the old driver is
     * released and none replaces it.
     */
    public void setMidiDriver(final int value) {
        if (value == 0) {
            releaseMidiDriver();
            return;
        }
        MidiManager current = midiDriver;
        if (current != null) {
            if (current.sessionId == value) {
                return;
            }
        }
        SettingsInfo wasDriver = null;
        if (current != null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                wasDriver = saver.createSettings("midi-driver-change", Collections.singletonList(2), console.getContext(), true, false);
            } catch (LoadException e) {
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            releaseMidiDriver();
        }

        final DefaultMidiProvider extras = SessionManager.engine.getPlatformExtras();
        if (extras == null) {
            return;
        }
        final MidiManager driver = new MidiManager(extras, this);
        listeners.add((ControlLookup) driver);
        driver.sessionId = value;
        saver.register((Bundle) driver);
        // top stays null when the save failed, and then no reload happens.
        final SettingsInfo top = wasDriver;
        midiDriver = driver;
        if (current != null && top != null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                if (false) {
                    throw (AggregateException) null;
                }
                saver.reloadScoped(top, Collections.singletonList(2), false);
            } catch (IOException |AggregateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The driver is disposed and removed from both the listeners and the saver before the field is
     * cleared.
     */
    private void releaseMidiDriver()  {
        if (midiDriver == null) {
            return;
        }
        midiDriver.dispose();
        listeners.remove(midiDriver);
        saver.unregister(midiDriver);
        midiDriver = null;
    }

    public Mixer findMidiPort(final int sessionId) {
        return BaseMixer.buildBrands().findModelById((long) sessionId);
    }

    /**
     * Compares the changed bundle by identity with the session it was created with; all other
     * bundles are ignored.
     */
    public final static class SessionIdleListener implements BundleListener {
        private final LayerHost session;

        SessionIdleListener(LayerHost layerHost) {
            session = layerHost;
        }

        public final void onBundleChanged(final Bundle bundle) {
            if (session != bundle) {
                return;
            }
            if (session.getLayerCount() == 0) {
                session.reset();
            }
        }
    }

    /** The name of the open project: the name its current settings are saved under. */
    public final class ProjectInfo {
        public String getName() {
            return currentPreset == null ? "" : currentPreset.defaultName.getValue();
        }
    }
}
