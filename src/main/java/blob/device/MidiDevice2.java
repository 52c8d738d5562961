/*
 * Binds one input driver and one output port, each chosen by serial number, to a switchable
 * surface protocol, and routes incoming MIDI events to that protocol. When both are present,
 * connectPort opens them on a background executor, runs the protocol's port setup, and then
 * commits the port on the host's event bus. Protocol switches run on the same bus, wait for any
 * pending connect, and reconnect the previous port. StateListeners are told of each change.
 */
package blob.device;

import blob.midi4.MidiBuffer;
import blob.lcdsurface.LcdColorBasic;
import blob.lcdsurface.LcdColorExtended;
import blob.util2.Promise;
import blob.util2.SerialExecutor;
import blob.session5.SessionManager;
import blob.controllers.CollectionListener;
import blob.controllers.ControllerManager;
import blob.controllers.MidiManager;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mapping.ControllerList;
import blob.surface.ChannelSurface;
import blob.surface.ClockSurface;
import blob.surface.SurfaceBase;
import blob.surface2.ButtonSurface;
import blob.surface2.TouchSurface;
import blob.surface3.SurfaceLayout;
import blob.layers.LayerManager;
import blob.midi.MidiReceiver;
import blob.connection.ConnectionOwner;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MidiDevice2 implements CollectionListener, MidiReceiver, ConnectionOwner {
    /**
     * Shared sentinels stand for no driver and no port; the driver and port fields are compared to
     * them by identity, not checked for null.
     */
    public static final MidiForwarder disconnectedDriver = new MidiForwarder();
    public static final MidiSender<?> disconnectedPort = new BytePacketSender();
    static {
        disconnectedDriver.name = "[Disconnected]";
        disconnectedPort.name = "[Disconnected]";
    }

    private final MidiManager manager;
    public ControllerManager host;
    public MidiForwarder driver = disconnectedDriver;
    public MidiSender<?> port = disconnectedPort;
    /**
     * Output port that matched by serial and is waiting to connect; port takes it only once setup
     * finishes and it is still pending.
     */
    private MidiSender<?> pendingPort = disconnectedPort;
    public SurfaceBase protocol;
    public String name = "";
    public String deviceId;
    private String inputSerial = "";
    private String outputSerial = "";
    /**
     * Starts at 0, so connectPort ignores every request until applyProtocol first sets it to 1.
     */
    public int state = 0; // 0 = connecting, 1 = connected
    private boolean started;
    /**
     * The connect in flight, or null; switchProtocol waits on it so that a protocol change does
     * not overlap a port setup.
     */
    private Promise<Void> pendingConnect;
    private final List<StateListener> listeners = new ArrayList<>();

    public MidiDevice2(MidiManager manager, String deviceId) {
        this.manager = manager;
        this.deviceId = deviceId;
    }

    public final void attachHost(ControllerManager host) {
        this.host = host;
        // host must be set first because switchProtocol reads its event bus; type 0 falls to the
        // default case, a ClockSurface.
        switchProtocol(0, true).start();
    }

    public final void setName(String name) {
        this.name = name;
        this.manager.notifyDeviceAdded(this);
    }

    public final LayerManager getExecutor() {
        return host.executor.surface;
    }

    /**
     * protocol stays null until the first applyProtocol runs on the event bus, so this method and
     * the other protocol delegates need that to have happened.
     */
    @Override
    public final boolean isEnabled() {
        return protocol.isEnabled();
    }

    @Override
    public final void tick() {
        protocol.tick();
    }

    // # StateListener
    public final void addListener(StateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(StateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    // # MidiReceiver
    public final void addReceiver(MidiReceiver listener) {
        protocol.addListener(listener);
    }

    public final void removeReceiver(MidiReceiver listener) {
        protocol.removeListener(listener);
    }

    // # Device Protocol
    public final Promise<Void> selectProtocol(int typeId) {
        return switchProtocol(typeId, true);
    }

    public final boolean loadState(JsonObject data) throws DevsonException {
        // The current values serve as fallbacks for absent keys.
        deviceId = data.getString("id", deviceId);
        name = data.getString("name", name);
        switchProtocol(data.getInt("driverId", 0), false).start();
        boolean result = host.loadSettings(protocol, data.getObject("cm"));
        inputSerial = data.getString("inputPortSerialNr", inputSerial);
        outputSerial = data.getString("outputPortSerialNr", outputSerial);

        // Stored serials are kept non-null as the setters keep them, but unlike the setters, no
        // bound driver or port is released here.
        if (inputSerial == null)
            inputSerial = "";
        if (outputSerial == null)
            outputSerial = "";

        manager.notifyDeviceAdded(this);
        return result;
    }

    public final JsonObject saveState() {
        JsonObject data = new JsonObject();
        // Uses the keys that loadState reads; driverId stores the current surface's type id, so a
        // reload rebuilds the same surface.
        data.putString("inputPortSerialNr", inputSerial);
        data.putString("outputPortSerialNr", outputSerial);
        data.putString("name", name);
        data.putInt("driverId", protocol.getTypeId());
        data.putObject("cm", host.saveSettings());
        data.putString("id", deviceId);
        return data;
    }

    public final void clearSerials() {
        setInputSerial((String)null);
        setOutputSerial((String)null);
    }

    public final void start() {
        started = true;
        protocol.start();
        host.startAll();
    }

    public final void stop() {
        started = false;
        protocol.stop();
        host.stopAll();
    }

    public final void setInputSerial(String serialNr) {
        if (serialNr == null)
            serialNr = "";
        // Releases the bound driver once its serial no longer matches; a new match is bound only
        // when onControllerAdded offers it later.
        if (!driver.serialNumber.equals(serialNr) && driver != disconnectedDriver)
            onControllerRemoved(driver);
        inputSerial = serialNr;
    }

    public final void setOutputSerial(String serialNr) {
        if (serialNr == null)
            serialNr = "";
        if (!port.serialNumber.equals(serialNr) && port != disconnectedPort)
            onSlotRemoved(port);
        outputSerial = serialNr;
    }

    public final void addDriversAndPorts(ControllerList drivers, ControllerList ports) {
        // Runs on the host's event bus, so binding is ordered with protocol switches and connect
        // completions.
        host.executor.getEventBus().runOnThread(() -> {
            for (MidiForwarder driver : (Collection<MidiForwarder>) drivers)
                onControllerAdded(driver);

            for (MidiSender port : (Collection<MidiSender>) ports)
                onSlotAdded(port);
        });
    }

    @Override
    public final void onSlotAdded(MidiSender<?> port) {
        // Takes only a port whose serial matches outputSerial; it becomes port only after
        // connectPort finishes.
        if (this.port == port)
            return;
        if (!port.matchesSerial(outputSerial))
            return;
        if (this.port != disconnectedPort)
            onSlotRemoved(this.port);

        pendingPort = port;
        // Without a bound input driver, the port waits in pendingPort, and onControllerAdded
        // connects it later.
        if (canConnectPort(pendingPort))
            connectPort(pendingPort);
    }

    @Override
    public final void onControllerAdded(MidiForwarder driver) {
        if (this.driver == driver)
            return;
        if (!driver.matchesSerial(inputSerial))
            return;
        if (this.driver != disconnectedDriver)
            onControllerRemoved(this.driver);

        this.driver = driver;
        // The forwarder now sends its incoming events to this device.
        driver.setController(this);
        synchronized (listeners) {
            for (StateListener listener : listeners)
                listener.onDriverChanged();
        }

        if (canConnectPort(pendingPort))
            connectPort(pendingPort);
    }

    private Promise<Void> connectPort(MidiSender<?> port) {
        // While a connect is running, or before the first protocol is applied, state is 0 and the
        // request gets an already resolved promise.
        if (state == 0)
            return Promise.resolved(null);
        pendingConnect = new Promise<>();
        Promise<Void> promise = pendingConnect;
        setState(0);

        // Captures the driver so that a swap during the background open can be detected
        // afterwards.
        MidiForwarder activeDriver = driver;
        SessionManager.AssetLoader.getExecutor().submit(() -> {
            // Runs on the asset loader's executor, off the event bus; DriverHolder.setActive
            // records failures instead of throwing them.
            port.setActive(true);
            activeDriver.setActive(true);

            SerialExecutor executor = host.executor.getEventBus();
            executor.runOnThread(() -> {
                // If the driver was replaced or removed while it opened, the captured one is
                // closed again.
                if (driver != activeDriver)
                    activeDriver.setActive(false);
                // port stays the sentinel during setup, so messages sent through port are dropped
                // until setup finishes.
                this.port = disconnectedPort;
                initPort(protocol, port).then((result) -> {
                    executor.runOnThread(() -> {
                        // If onSlotRemoved or another onSlotAdded changed pendingPort in the
                        // meantime, this port is closed instead of kept, and state still becomes
                        // 1.
                        if (pendingPort == port)
                            this.port = port;
                        else
                            port.setActive(false);
                        setState(1);
                        synchronized (listeners) {
                            for (StateListener listener : listeners)
                                listener.onAttach();
                        }

                        promise.complete(null);
                        pendingConnect = null;
                    });
                });
            });
        });

        return promise;
    }

    private boolean canConnectPort(MidiSender<?> sender) {
        // True only when a real input driver is bound and the given port is not the sentinel.
        if (driver != disconnectedDriver && sender != disconnectedPort)
            return true;
        return false;
    }

    @Override
    public final void onControllerRemoved(MidiForwarder driver) {
        // Ignores forwarders other than the bound one; port and state stay as they are.
        if (this.driver != driver)
            return;

        driver.setActive(false);
        driver.setController(null);
        this.driver = disconnectedDriver;
        synchronized (listeners) {
            for (StateListener listener : listeners)
                listener.onDriverDisconnected();
        }
    }

    @Override
    public final void onSlotRemoved(MidiSender<?> port) {
        // Matches a port that is still pending too, so a removal during a connect cancels it:
        // connectPort then sees pendingPort changed and closes the port.
        if (this.port != port && this.pendingPort != port)
            return; // not for us

        port.setActive(false);

        synchronized (listeners) {
            this.port = disconnectedPort;
            this.pendingPort = disconnectedPort;
            for (StateListener listener : listeners)
                listener.onDetach();
        }
    }

    // waits for a pending port connection before switching
    private Promise<Void> switchProtocol(int typeId, boolean firstTime) {
        SerialExecutor executor = host.executor.getEventBus();
        return executor.submit(() -> {
            if (pendingConnect != null) {
                return pendingConnect.then((v) -> {
                    return executor.submit(() -> applyProtocol(typeId, firstTime));
                });
            }

            return applyProtocol(typeId, firstTime);
        });
    }

    private Promise<Void> applyProtocol(int typeId, boolean firstTime) {
        SurfaceBase oldProtocol = protocol;
        SurfaceBase newProtocol;

        if (oldProtocol != null) {
            // Choosing the type already in use changes nothing and leaves the connection alone.
            if (oldProtocol.getTypeId() == typeId)
                return Promise.resolved(null);
            oldProtocol.stop();
        }

        // Type ids 1 to 8 each pick a surface; any other id, 0 included, gives a ClockSurface.
        switch (typeId) {
            case 1:
                newProtocol = new ChannelSurface(this);
                break;
            case 2:
                newProtocol = new ButtonSurface(this);
                break;
            case 3:
                newProtocol = new TouchSurface(this);
                break;
            case 4:
                newProtocol = new LcdColorBasic(this);
                break;
            case 5:
                newProtocol = new LcdColorExtended(this);
                break;
            case 6:
                newProtocol = new blob.aac.ButtonSurface(this);
                break;
            case 7:
                newProtocol = new SurfaceLayout(this);
                break;
            case 8:
                newProtocol = new blob.aae.ChannelSurface(this);
                break;
            default:
                newProtocol = new ClockSurface(this);
                break;
        }

        if (oldProtocol != null)
            newProtocol.addListeners(oldProtocol.listeners);
        protocol = newProtocol;

        // Remembers the current port, then closes port and driver so the new surface attaches with
        // nothing open; the driver stays bound for the reconnect.
        MidiSender<?> sender = port;
        port.setActive(false);
        driver.setActive(false);
        port = disconnectedPort;
        host.stopAll();
        newProtocol.attach(oldProtocol, host, firstTime);
        if (started) {
            host.startAll();
            newProtocol.start();
        }
        if (manager != null)
            manager.updateTimerState();

        // With a driver bound, the remembered port is reopened and set up for the new surface. For
        // example, with no port bound, sender is the sentinel, so state goes straight to 1.
        if (canConnectPort(sender))
            return connectPort(sender);

        setState(1);
        return Promise.resolved(null);
    }

    private static Promise<Void> initPort(SurfaceBase protocol, MidiSender<?> port) {
        // A port without a driver needs no setup; otherwise the surface's createResult promise
        // decides when the connect completes.
        if (!port.hasDriver())
            return Promise.resolved(null);
        return protocol.createResult(port);
    }

    private void setState(int nextState) {
        // Listeners are told on every call, even when the state does not change.
        state = nextState;
        synchronized (listeners) {
            for (StateListener listener : listeners)
                listener.onStateChanged();
        }
    }

    @Override
    public final void onSysex(MidiBuffer buf) {
        protocol.onSysex(buf);
    }

    @Override
    public final void onNoteOff(int channel, int note, int velocity) {
        protocol.onNoteOff(channel, note, velocity);
    }

    @Override
    public final void onControlChange(int channel, int control, int data) {
        protocol.onControlChange(channel, control, data);
    }

    @Override
    public final void onNoteOn(int channel, int note, int velocity) {
        protocol.onNoteOn(channel, note, velocity);
    }

    @Override
    public final void onPolyPressure(int channel, int note, int pressure) {
        protocol.onPolyPressure(channel, note, pressure);
    }

    @Override
    public final void onProgramChange(int channel, int pressure) {
        protocol.onProgramChange(channel, pressure);
    }

    @Override
    public final void onPitchBend(int note, int pressure) {
        protocol.onPitchBend(note, pressure);
    }

    @Override
    public final void onChannelPressure(int channel, int data) {
        protocol.onChannelPressure(channel, data);
    }

    @Override
    public final void onRpn(int channel, int bottom, int top) {
        protocol.onRpn(channel, bottom, top);
    }

    @Override
    public final void onNrpn(int channel, int program, int bank) {
        protocol.onNrpn(channel, program, bank);
    }

    @Override
    public final void onTempo(int message) {
        protocol.onTempo(message);
    }
}
