/*
 * Drives one connection attempt, from discovery or a firmware part through to a synchronized
 * console, and reports each step as a StateEvent to the shared state machine. Entry points reset
 * or reuse the discovery object. They then either resolve an address and connect through discovery
 * or create the mixer directly. Both paths end in prepareSession, which loads settings, attaches
 * the console and starts the sync channel. Sync callbacks then move the state to CONNECTED, a
 * password phase or an error, and many of these steps run as tasks on machine.bus. The state field
 * holds the top state stamped on each event, and hosts collects the services that discovery
 * reports.
 */
package blob.connstate;

import blob.telemetry.Analytics;
import blob.telemetry.TelemetryEvents;
import blob.util2.Promise;
import blob.observable.ObservableList;
import blob.transport.TransportException;
import blob.config5.MixerEntry;
import blob.device10.ConnectionInfo;
import blob.device10.PartBase;
import blob.discovery.BaseDiscovery;
import blob.discovery.DiscoveryListener;
import blob.devson.JsonObject;
import blob.conn.HostConnector;
import blob.conn.HostConnector.HostInfo;
import blob.conn.HostConnector.HostListener;
import blob.errors.MixerException;
import blob.mixer37.MixerBase;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.mixer15.FirmwareTooNewException;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.Mixer;
import blob.mixer15.ModelNotSupportedException;
import blob.mixer15.UnsupportedFirmwareException;
import blob.slots2.Selection;
import blob.mixservice.MixService;
import blob.settings.AppSettings;
import blob.consolesync.ConsoleSession;
import blob.consolesync.SessionListener;
import blob.connection.DefaultConnection;
import blob.connection.Options;
import blob.util.Action;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;

public final class          ConnectionController implements blob.connection.ConnectionListener, DiscoveryListener, SessionListener, StateListener {
    /**
     * Created in the constructor, where it registers itself for state events. reconnectTo and
     * reconnectWith receive it as their listener, so its callbacks answer every prompt during a
     * reconnect.
     */
    public final ReconnectHandler reconnectHandler;
    /**
     * Services reported by discovery, kept unique by equals in onServiceAdded. Every access in
     * this class locks on the list itself, and both resetConnection and onServiceRemoved clear it.
     */
    public final ObservableList<ConnectionInfo> hosts = new ObservableList<>();

    final MixService           machine;
    private ConsoleSession         syncer;
    /**
     * Discovery object created by initConnection and set to null by resetConnection. While it is
     * null, getSocket throws and connectToHost and connectToAddress return without doing anything.
     */
    private BaseDiscovery connection;
    private Mixer                           protocol;
    private ConnectionListener           callbacks;
    private Selection                mixTarget;
    /**
     * Top state stamped on most events this class emits. It starts as CONNECTING and becomes
     * RECONNECTING once a session reaches CONNECTED, because TopState.TRANSITIONS lets CONNECTED
     * move to RECONNECTING but not back to CONNECTING.
     */
    private TopState                        state = TopState.CONNECTING;

    public ConnectionController(MixService machine) {
        this.machine = machine;

        this.reconnectHandler = new ReconnectHandler(machine);
        // Registered for state changes so that onStateChanged can follow the password phases.
        this.machine.eventQueue.addListener(this);
    }

    public final NetInterface getSocket() throws SocketException {
        if (connection == null) {
            throw new SocketException();
        }
        return connection.getInterface();
    }

    /**
     * Connects using the latest firmware part the protocol offers for the given index.
     */
    public final void connectByIndex(Mixer server, int headId, Selection mixTarget, ConnectionListener listener) {
        // The onExtraInit passed on is empty, and the returned Promise is dropped, so the caller
        // cannot wait for this attempt.
        PartBase fwReleaseInfo = server.getLatestFirmware(headId);
        this.connectAsync(fwReleaseInfo, mixTarget, listener, (cf, config) -> {});
    }

    /**
     * Resets the connection and connects with the given firmware part on the event bus.
     * onExtraInit receives the connection info and the created mixer before the session is prepared.
     */
    public final Promise<Void> connectAsync(PartBase fw, Selection selection, ConnectionListener listener, Action.Action2<ConnectionInfo, MixerBase<?>> onExtraInit) {
        // Sets CONNECTING, resets and connects inside a single bus task; the supplier returns null
        // to fit Promise<Void>.
        return machine.bus.submitValue(() -> {
            state = TopState.CONNECTING;
            resetConnection();
            connectInternal(fw, selection, listener, onExtraInit);
            return null;
        });
    }

    /**
     * Reconnects with previously used connection settings.
     */
    protected final void reconnectTo(PartBase cf, ReconnectHandler listener) {
        // state is set before the task is queued, so events emitted in between already carry
        // RECONNECTING. There is no resetConnection here; ReconnectHandler releases the console
        // before it calls this.
        state = TopState.RECONNECTING;
        machine.bus.offerTask(() -> connectInternal(cf, mixTarget, listener, (info, mixer) -> {}));
    }

    /**
     * Connects straight from a firmware part with no discovery. It builds a ConnectionInfo with a
     * fresh DefaultConnection, creates the mixer from the part, lets onExtraInit adjust both, then
     * hands them to prepareSession.
     */
    private void connectInternal(PartBase server, Selection mixTarget, ConnectionListener listener, Action.Action2<ConnectionInfo, MixerBase<?>> onExtraInit) {
        this.callbacks = listener;
        setMixTarget(mixTarget);

        var serviceInfo = new ConnectionInfo(server.index, "");
        serviceInfo.connection = new DefaultConnection();
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.CONNECTING), this);

        Analytics.getInstance().track(TelemetryEvents.connectedEvent(server.mixer, server.getInfo(), mixTarget));
        MixerBase mixer = server.createMixer();
        onExtraInit.exec(serviceInfo, mixer);
        prepareSession(mixer, serviceInfo);
    }

    /**
     * ReconnectHandler calls this when its saveBeforeConnect is false. It rebuilds discovery for
     * the given mixer and goes straight to the cached address.
     */
    protected final void reconnectWith(Mixer server, AddressInfo cfg, ReconnectHandler listener) {
        this.state = TopState.RECONNECTING;
        resetConnection();

        this.callbacks = listener;
        initConnection(server);

        connectToAddress(cfg);
    }

    /**
     * Starts searching all available mix servers on the current network.
     * @throws TransportException
     */
    public final void startSearch(Mixer server, MixerEntry searchTarget, ConnectionListener listener) throws TransportException {
        // setMixTarget must run before initConnection, because createPanel receives mixTarget. The
        // SEARCHING event is emitted only after connect() returns without throwing.
        state = TopState.CONNECTING;
        resetConnection();
        callbacks = listener;
        setMixTarget(searchTarget.toAccessor());
        initConnection(server);
        connection.connect();
        machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTING, DownState.SEARCHING), this);
    }

    public final void connectToHost(ConnectionInfo serviceInfo) {
        if (connection == null) {
            return;
        }
        state = TopState.CONNECTING;
        // Closes the running search, announces CONNECTING with the host description, then queues
        // connectHost on the bus.
        connection.close();
        machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTING, DownState.CONNECTING).withMessage(serviceInfo.describe()), this);
        machine.bus.offerTask(() -> connectHost(serviceInfo));
    }

    public final void connectWithConfig(Mixer protocol, MixerEntry config, ConnectionListener listener) {
        state = TopState.CONNECTING;
        setMixTarget(config.toAccessor());

        // A searching or idle discovery is closed, and any other phase resets it. In both cases
        // the object is kept, so initConnection runs, and protocol is replaced, only when no
        // discovery exists.
        if (connection != null) {
            if (machine.eventQueue.state.down == DownState.SEARCHING || machine.eventQueue.state.down == DownState.IDLE) {
                connection.close();
            } else {
                connection.reset();
            }
        }
        if (connection == null) {
            initConnection(protocol);
        }
        callbacks = listener;

        if (config.hostname == null) {
            // With no hostname, the listener gets a prompt with a null action, and the method
            // returns before any state event is sent.
            listener.onPrompt("No hostname to connect to", null);
            return;
        }

        machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTING, DownState.CONNECTING).withMessage(config.hostname), this);
        // need to connect to a particular host
        if (!config.hasTmTag()) {
            final ConnectionController controller = this;
            new HostConnector(new HostListener() {
                @Override
                public void onResolved(HostInfo info) {
                    // An address equal to this machine, or one outside the subnet while foreign
                    // subnets are not allowed, needs confirmation: the connect then happens only
                    // through the prompt's action.
                    if (info.sameAsLocal || (info.notInSameSubnet && !machine.platform.allowForeignSubnet)) {
                        listener.onPrompt(info.describe() + "\nCheck your network configuration.\nContinue anyways?", () -> connectToAddress(new AddressInfo(info.address, info.port)));
                    } else {
                        controller.connectToAddress(new AddressInfo(info.address, info.port));
                    }
                }

                @Override
                public void onError(String msg, InetAddress address) {
                    // A failed lookup that still produced an address is tried anyway; the error
                    // message is shown only when there is no address.
                    if (address == null) {
                        listener.onPrompt(msg, null);
                    } else {
                        connectToAddress(new AddressInfo(address));
                    }
                }
            }, machine.platform.nic).connect(config.hostname);
        }
        else {
            connectToAddress(new AddressInfo.HostName(""));
        }
    }

    /**
     * Uses the state field as the top state, so a reconnect keeps RECONNECTING. A host already in
     * hosts with an equal address is reused through connectHost instead of asking discovery to
     * connect again.
     */
    final void connectToAddress(AddressInfo info) {
        if (connection == null) {
            return;
        }
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.CONNECTING).withMessage(NetUtils.formatAddress(info.address)), this);
        // reuse a known host with the same address
        synchronized (hosts) {
            for (var s : hosts) {
                if (info.address.equals(s.address)) {
                    connectHost(s);
                    return;
                }
            }
        }

        connection.connectTo(info);
    }

    private void connectHost(ConnectionInfo serviceInfo) {
        // A record that already carries a connection goes straight to onServiceRemoved, which does
        // the protocol connect; any other record is handed to discovery through onDeviceFound.
        if (serviceInfo.connection != null) {
            onServiceRemoved(serviceInfo);
            return;
        }
        connection.onDeviceFound(serviceInfo);
    }

    public final void disconnect() {
        // Analytics is tracked on the caller's thread; the reset and the move to IDLE:IDLE run
        // later on the bus. Every other top and down state may move to IDLE, and an IDLE:IDLE
        // current state makes the event a dropped duplicate.
        Analytics.getInstance().track(TelemetryEvents.disconnectEvent());
        machine.bus.execute(() -> {
            resetConnection();
            machine.eventQueue.transitionTo(new StateEvent(TopState.IDLE, DownState.IDLE), this);
        });
    }

    /**
     * Each step is skipped when its object is missing, so repeated calls only clear callbacks and
     * hosts again. syncer is stopped but not cleared, so its manual flag is still read by onDone,
     * onError and onProgress until startSync replaces it.
     */
    public final void resetConnection() {
        this.callbacks = null;
        if (syncer != null) {
            syncer.stopSession();
        }
        if (connection != null) {
            connection.reset();
            connection = null;
        }
        var platform = machine.settings;
        synchronized (hosts) {
            this.hosts.clear();
        }
    }

    private void setMixTarget(Selection mixTarget) {
        // Changes the caller's Selection: its slot source is overwritten with the platform's bus
        // processing setting before the Selection is stored.
        mixTarget.slots.source = machine.platform.busProcessing;
        this.mixTarget = mixTarget;
    }

    @Override
    public final void onServiceAdded(ConnectionInfo serviceInfo) {
        synchronized (hosts) {
            for (int i = 0; i < hosts.size(); i++) {
                var item = hosts.get(i);
                if (item.equals(serviceInfo)) {
                    // replace incomplete records
                    if (!item.isComplete() && serviceInfo.isComplete()) {
                        hosts.set(i, serviceInfo);
                    }
                    return;
                }
            }
            this.hosts.add(serviceInfo);
        }
    }

    @Override
    public final void onServiceRemoved(ConnectionInfo serviceInfo) {
        // Runs the protocol connect for a service on the bus: clears hosts, reopens discovery,
        // then calls protocol.connect and prepareSession. Firmware mismatches become listener
        // callbacks. The actions offered for unsupported or too-new firmware retry prepareSession
        // with a mixer built from the firmware the exception carries.
        machine.bus.offerTask(() -> {
            Analytics.getInstance().track(TelemetryEvents.connectedEvent(protocol, serviceInfo, mixTarget));
            synchronized (hosts) {
                hosts.clear();
            }
            if (connection != null) {
                connection.open();
            }
            try {
                Mixer protocol = this.protocol;
                var server = protocol.connect(serviceInfo);
                prepareSession(server, serviceInfo);
            }
            catch (UnsupportedFirmwareException compatEx) {
                callbacks.onHostPrompt(serviceInfo, () -> machine.bus.offerTask(() -> prepareSession(compatEx.firmware.createMixer(), serviceInfo)));
            }
            catch (FirmwareTooNewException compatEx) {
                callbacks.onHostFailure(serviceInfo, () -> {
                    machine.bus.offerTask(() -> prepareSession(compatEx.firmware.createMixer(), serviceInfo));
                });
            }
            catch (FirmwareTooOldException compatEx) {
                callbacks.onProtocolError(compatEx, serviceInfo);
            }
            catch (ModelNotSupportedException e) {
                callbacks.onSocketError(e);
            }
        });
    }

    /**
     * A missing settings file in the model's storage folder is ignored. Any other read failure
     * goes to callbacks and does not stop the session.
     */
    private void prepareSession(MixerBase<?> server, ConnectionInfo info) {
        // prepare data locations
        server.setConnection(info.connection);
        // sync settings and close
        var settings = new AppSettings(this.machine.router);
        try {
            settings.setFileResolver(this.machine.storage.serverFolder(server.model));
            settings.read();
            settings.scheduleSave();
        }
        catch (FileNotFoundException ok) {
        }
        catch (IOException e) {
            callbacks.onFileError(e);
        }

        try {
            machine.attachConsole(settings, server, mixTarget);
        }
        catch (MixerException e) {
            // The event carries noRecon, the flag ReconnectHandler checks before it retries a lost
            // connection.
            machine.eventQueue.transitionTo(new StateEvent(state, DownState.CONNECTION_LOST).putBoolean("noRecon", true).withMessage("Mix target not supported: " + e.getMessage()), this);
            return;
        }

        startSync();
    }

    @Override
    public final void onHostAdded(String hostname) {
        // Tears down discovery and emits CONNECTION_LOST with the hostname as its message.
        resetConnection();
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.CONNECTION_LOST).withMessage(hostname), this);
    }

    @Override
    public final void onHostRemoved(String hostname) {
        // Keeps both states and changes only the message; transitionTo still accepts the event
        // because equality includes extras.
        machine.eventQueue.transitionTo(new StateEvent(state, machine.eventQueue.state.down).withMessage(hostname), this);
    }

    private void startSync() {
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.SYNCHRONIZING).putInt("prg", 0), this);
        var send = machine.console.getTransport();
        // fastWrite follows autoReconnect, and compression is on unless noCompression is set.
        boolean fastWrite = machine.platform.autoReconnect;
        boolean allowCompression = !machine.platform.noCompression;

        send.onCodec(new Options(allowCompression, fastWrite));
        send.onMessage(this);

        this.syncer = send.getChannel();
        // A transport without a channel has nothing to sync, so onDone is called directly;
        // otherwise this class listens to the channel and resumes it, and progress arrives through
        // onProgress.
        if (syncer == null) {
            onDone();
            return;
        }
        syncer.addListener(this);
        syncer.resume();
    }

    @Override
    public final void onDone() {
        // The checks run in a fixed order on the bus. A manual sync only goes back to CONNECTED,
        // and only from BACKGROUND_SYNC. A down state of IDLE means a disconnect happened in the
        // meantime, and the result is dropped. A first connect whose scope still has filtered
        // options moves to POST_PASSWORD and stays CONNECTING.
        machine.bus.offerTask(() -> {
            // a manual sync runs while already connected
            if (syncer != null && syncer.manual) {
                if (machine.eventQueue.state.down == DownState.BACKGROUND_SYNC) {
                    machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTED, DownState.CONNECTED), this);
                }
                return;
            }
            if (machine.eventQueue.state.down == DownState.IDLE) {
                return;
            }
            var mixer = machine.console;
            mixer.getTransport().createCodec().onSelect(1);
            if (this.state == TopState.CONNECTING) {
                var scope = mixer.scope;
                if (scope != null && !scope.filterOptions(mixer.config).isEmpty()) {
                    machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTING, DownState.POST_PASSWORD), this);
                    return;
                }
            }
            // From here on, the events this class stamps use RECONNECTING, since CONNECTED may
            // only move on to RECONNECTING or IDLE.
            state = TopState.RECONNECTING;
            machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTED, DownState.CONNECTED), this);
        });
    }

    @Override
    public final void onStateChanged(TransitionPair fsm, Object source) {
        // Leaving a password phase for CONNECTED (AuthStateHandler) turns the top to RECONNECTING,
        // as onDone does before its own move to CONNECTED.
        if (fsm.isPhaseTransition(DownState.PRE_PASSWORD, DownState.CONNECTED) || fsm.isPhaseTransition(DownState.POST_PASSWORD, DownState.CONNECTED)) {
            this.state = TopState.RECONNECTING;
        }
    }

    @Override
    public final void onError(String reason) {
        // errors of a manual sync are ignored
        if (syncer != null && syncer.manual) {
            return;
        }
        // Resets and reports SYNC_ERROR with the reason, stamped with the current top state.
        resetConnection();
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.SYNC_ERROR).withMessage(reason), this);
    }

    @Override
    public final void onLog(String reason) {
        // Handled as a lost connection: resets, then emits CONNECTION_LOST with the reason, which
        // ReconnectHandler reacts to. Example: from CONNECTED:CONNECTED with state RECONNECTING,
        // the event is RECONNECTING:CONNECTION_LOST, which passes because CONNECTION_LOST is an
        // initial down state of RECONNECTING.
        resetConnection();
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.CONNECTION_LOST).withMessage(reason), this);
    }

    @Override
    public final void onProgress(int progress) {
        // A manual sync reports under CONNECTED:BACKGROUND_SYNC, and a normal one under
        // SYNCHRONIZING. Because equality includes extras, each new prg value is a new event,
        // while a repeated value is dropped by transitionTo.
        if (syncer != null && syncer.manual) {
            machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTED, DownState.BACKGROUND_SYNC).putInt("prg", progress), this);
            return;
        }
        machine.eventQueue.transitionTo(new StateEvent(state, DownState.SYNCHRONIZING).putInt("prg", progress), this);
    }

    private void initConnection(Mixer protocol) {
        // Stores protocol for onServiceRemoved and builds discovery from the platform NIC settings
        // and the current mixTarget, so setMixTarget must run first.
        this.protocol = protocol;
        JsonObject options = machine.platform.buildNicSettings();
        connection = protocol.createPanel(options, mixTarget);
        connection.addListener(this);
        if (connection.isMulticastOnly()) {
            var platform = machine.settings;
        }
    }

    @Override
    public final void onStatus(String reason, boolean persistent) {
        // Acts only while the top state is CONNECTED. It emits CONNECTED:CONNECTED again with
        // hbTimeout and canReconnect in the extras; top and down are unchanged, so checkTransition
        // accepts it, and ReconnectHandler reads hbTimeout from fsm.previous.
        if (machine.eventQueue.state.top != TopState.CONNECTED) {
            return;
        }
        machine.eventQueue.transitionTo(new StateEvent(TopState.CONNECTED, DownState.CONNECTED).withMessage(reason).putBoolean("hbTimeout", true).putBoolean("canReconnect", persistent), this);
    }

    /**
     * Decisions and failures of one attempt. Where a Runnable is passed, it is the step to run if
     * the user agrees; onPrompt may receive null.
     */
    public interface ConnectionListener {
        void onPrompt(String message, Runnable action);

        void onHostPrompt(ConnectionInfo connectionInfo, Runnable action);

        void onHostFailure(ConnectionInfo connectionInfo, Runnable action);

        void onProtocolError(FirmwareTooOldException exc, ConnectionInfo connectionInfo);

        void onSocketError(ModelNotSupportedException exc);

        void onFileError(IOException exc);
    }

    /**
     * Ignores every callback, so any offered action never runs and a prompted connect simply
     * stops.
     */
    public static final class NoOpListener implements ConnectionListener {
        @Override
        public final void onPrompt(String message, Runnable action) {}

        @Override
        public final void onHostPrompt(ConnectionInfo connectionInfo, Runnable action) {}

        @Override
        public final void onHostFailure(ConnectionInfo connectionInfo, Runnable action) {}

        @Override
        public final void onProtocolError(FirmwareTooOldException exc, ConnectionInfo connectionInfo) {}

        @Override
        public final void onSocketError(ModelNotSupportedException exc) {}

        @Override
        public final void onFileError(IOException exc) {}
    }
}
