/*
 * Keeps the MIDI control-surface devices: it creates, starts, stops and removes MidiDevice2
 * instances and relays slot and controller events from the provider's sub-managers to registered
 * listeners on the service's event bus. The connection state machine drives its lifecycle. A first
 * connect or a reconnect calls startHost, which starts every device and sub-manager, while stop
 * and dispose undo this. Device state is saved to and loaded from a JSON file; loading first
 * rebuilds all devices and turns the older per-controller layout into per-device entries. A
 * repeating timer ticks the devices, and it runs only while at least one device has its protocol
 * enabled.
 */
package blob.controllers;

import blob.util2.Promise;
import blob.bundles.Bundle;
import blob.mapping.ControllerList;
import blob.connstate.ConnectReason;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.control3.ResetTrigger;
import blob.device.MidiDevice2;
import blob.device.MidiForwarder;
import blob.device.MidiSender;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.choice.Holder;
import blob.settings3.Revision;
import blob.log.Log;
import blob.node2.ControlNode;
import blob.node2.ControlLookup;
import blob.midiprovider.DefaultMidiProvider;
import blob.mixservice.MixService;
import blob.mixservice.ServiceContext;
import blob.slots4.ActionSlot;
import blob.storage.StorageDir;
import blob.module.SurfaceModule;
import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MidiManager
  implements ControllerHost, CollectionListener, Bundle, StateListener, TimeoutListener, ControlLookup
{
    /**
     * Receivers of slot and controller events; each created device joins this list too. The
     * copy-on-write list lets deliveries on the event bus iterate while other threads add or
     * remove entries.
     */
    private final List<CollectionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Receivers of device added and removed notices, which are always delivered as event-bus
     * tasks.
     */
    private final List<SlotListener> deviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Hosts supplied by the provider with this manager as their owner; their drivers and ports are
     * merged by collectDescriptors and collectElements, and they start and stop together with the
     * devices.
     */
    private final List<ControllerHost> subManagers = new CopyOnWriteArrayList<>();
    public final List<MidiDevice2> devices = new CopyOnWriteArrayList<>();
    public int sessionId;
    private final ServiceContext environment;
    private final ConnectionStateMachine connection;
    /**
     * Its listener is this manager, so each expiry reaches timeout() and ticks the devices;
     * updateTimerState starts and cancels it.
     */
    private final PeriodicTask throttle = new PressTimer(500, 125);
    /**
     * Created on the first createDevice and then shared by every later device.
     */
    private blob.control3.ResetTrigger pool;
    private static final Log logger = new Log(1, MidiManager.class);
    /**
     * True from startHost until stop; refreshAll and createDevice check it.
     */
    private boolean started;

    /**
     * The sub-managers are gathered before the state listener is registered, and the current state
     * is pushed last, after throttle.listener is set, so a startHost it triggers finds every field
     * ready.
     */
    public MidiManager(DefaultMidiProvider provider, MixService env){
        subManagers.addAll(provider.getEntries(this));
        environment = env;
        connection = env.getEventQueue();
        connection.addListener(this);
        throttle.listener = this;
        connection.sendStateTo(this);
    }

    @Override
    public final void onStateChanged(TransitionPair state, Object env) {
        ConnectReason reason;
        // Only FIRST_CONNECT and RE_CONNECTED start the host; every other reason returns here, and
        // nothing in this method stops it.
        if ((reason = state.resolveEvent()) != ConnectReason.FIRST_CONNECT && reason != ConnectReason.RE_CONNECTED) return;
        startHost();
    }

    /**
     * Builds a new array on each call. Each Holder's index is a device type id that findDeviceById
     * matches, and the array order is display order, not id order: id 1 is listed eighth.
     */
    public static Holder<String>[] getSupportedDevices() {
        return new Holder[]{
                Holder.of("General Midi", 0),
                Holder.of("Mackie Control (MCU)", 2),
                Holder.of("Mackie Control Expander (MCU)", 3),
                Holder.of("Roto-Control (Mix/Plugin mode)", 8),
                Holder.of("X-Touch (MCU)", 4),
                Holder.of("X-Touch Extender (MCU)", 5),
                Holder.of("Waves FIT (LV1)", 7),
                Holder.of("HUI", 1),
                Holder.of("Faderport Classic", 6)};
    }
    /**
     * Lookup a Control by its name
     *
     * @param identifier target key
     * @return the Control, when found, else null
     */
    @Override
    public final ControlNode lookup(String identifier) {
        // Each device's top-level controls are searched first, then the layers of their slots; the
        // first exact, case-sensitive name match wins, so a duplicate name resolves to the
        // earliest device in the list.
        for (MidiDevice2 mdl : devices) {
            for(blob.control3.Control cmv : mdl.host.controllers){
                if (cmv.getName().equals(identifier)) {
                    return cmv;
                }
                for(ActionSlot sc : cmv.getSubNodes()){
                    for(blob.control4.Control cm : sc.layers){
                        if(cm.getName().equals(identifier)){
                            return cm;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Matches substrings of the lowercased port name, and the order of the checks matters.
     * "x-touch-ext" is tested before "x-touch" because every name containing the first also
     * contains the second, so "X-Touch-Ext 2" gives id 5. Because "fit" is tested first, any name
     * containing those three letters maps to id 7. Unrecognised names give null.
     */
    public static Holder detectDeviceType(MidiForwarder midiDescriptor){
        String name = midiDescriptor.name.toLowerCase();
        if(name.contains("fit")) {
            return findDeviceById(7);
        }
        if(name.contains("x-touch-ext")) {
            return findDeviceById(5);
        }
        if(name.contains("x-touch")) {
            return findDeviceById(4);
        }
        if(name.contains("roto-control")) {
            return findDeviceById(8);
        }
        return null;
    }

    /**
     * Scans a freshly built supported list; null when no entry has the id.
     */
    private static Holder<String> findDeviceById(int index){
        for(Holder<String> d : getSupportedDevices()){
            if(d.index == index) return d;
        }
        return null;
    }

    public final void refreshAll(){
        // Does nothing before startHost or after stop.
        if(!started) return;
        for (MidiDevice2 device : devices) {
            for(blob.control3.Control cv : device.host.controllers){
                // For every slot of every control, its controls are cleared and its layers reset.
                for(ActionSlot slot : cv.getSubNodes()){
                    slot.controls.clearAll();
                    slot.layers.resetAll();
                }
            }
        }
    }

    /**
     * All devices share one lazily created ResetTrigger; a device created after startHost is started
     * at once.
     */
    public final MidiDevice2 createDevice(){
        // Each device gets a random UUID as its label.
        final String label = StringUtils.randomUuid();
        ResetTrigger pool = getPool();
        SurfaceModule dv = new SurfaceModule(environment, pool);
        MidiDevice2 device = new MidiDevice2(this, label);
        device.attachHost(new ControllerManager(dv, device));
        devices.add(device);
        synchronized (this){
            // The device joins the event listeners, so sub-manager slot and controller events
            // reach it as well.
            listeners.add(device);
        }
        if(started){
            device.start();
        }
        return device;
    }

    private ResetTrigger getPool() {
        if(pool == null){
            pool = new ResetTrigger(environment.getSession());
        }
        return pool;
    }

    public final MidiDevice2 findDeviceByName(String name) {
        for (MidiDevice2 cmp : devices) {
            // Exact match on deviceId; the first device in list order wins.
            if (cmp.deviceId.equals(name)) {
                return cmp;
            }
        }
        return null;
    }

    public final MidiDevice2 findDeviceByPort(String serial) {
        for(MidiDevice2 cmp : devices){
            // A device matches when either its driver or its port reports the serial.
            if(cmp.driver.matchesSerial(serial) || cmp.port.matchesSerial(serial)){
                return cmp;
            }
        }
        return null;
    }

    public final void notifyDeviceAdded(MidiDevice2 device) {
        // Delivery runs later as an event-bus task, not on the caller's thread.
        environment.getEventBus().execute(() -> {
            for (SlotListener listener : deviceListeners) {
                listener.onSlotAdded(device);
            }
        });
    }

    public final void removeDevice(MidiDevice2 device) {
        // The device's serials are cleared and the device stopped before it leaves the lists. The
        // timer is then re-evaluated, because this device may have been the only one with an
        // enabled protocol.
        device.clearSerials();
        device.stop();
        devices.remove(device);
        listeners.remove(device);
        updateTimerState();
        environment.getEventBus().execute(() -> {
            for (SlotListener listener : deviceListeners) {
                listener.onSlotRemoved(device);
            }
        });
    }

    /**
     * Returns a new list on each call, holding every sub-manager's controllers in sub-manager
     * order.
     */
    public final ControllerList<MidiForwarder> collectDescriptors(){
        ControllerList<MidiForwarder> items = new ControllerList<>();
        for(ControllerHost midiService : subManagers){
            items.addAll(midiService.getControllers());
        }
        return items;
    }

    public final ControllerList<MidiSender<?>> collectElements(){
        ControllerList<MidiSender<?>> items = new ControllerList<>();
        for(ControllerHost midiService : subManagers){
            items.addAll(midiService.getSlots());
        }
        return items;
    }

    public final Promise<Void> addDeviceListener(final SlotListener listener) {
        // The change runs as an event-bus task; the returned Promise completes with null once the
        // task has run.
        return environment.getEventBus().submitValue(() -> {
            deviceListeners.add(listener);
            return null;
        });
    }

    public final Promise<Void> removeDeviceListener(final SlotListener listener){
        return environment.getEventBus().submitValue(() -> {
            deviceListeners.remove(listener);
            return null;
        });
    }

    public final Promise addMidiListener(final CollectionListener listener) {
        return environment.getEventBus().submitValue(() -> {
            listeners.add(listener);
            return null;
        });
    }

    public final Promise removeMidiListener(final CollectionListener listener){
        return environment.getEventBus().submitValue(() -> {
            listeners.remove(listener);
            return null;
        });
    }

    @Override
    public final void startHost(){
        // The flag is set before anything starts, then devices start before sub-managers; stop
        // follows the same order.
        started = true;
        for(MidiDevice2 cmp : devices){
            cmp.start();
        }
        for(ControllerHost midiService : subManagers){
            midiService.startHost();
        }
    }

    public final void dispose(){
        // Unregistering from the connection comes first, so a later reconnect cannot call
        // startHost again after disposal.
        connection.removeListener(this);
        throttle.cancel();
        stop();
    }

    @Override
    public final void stop(){
        started = false;
        for(MidiDevice2 cmp : devices){
            cmp.stop();
        }
        for(ControllerHost midiService : subManagers){
            midiService.stop();
        }
    }

    @Override
    public void onSlotAdded(MidiSender<?> slot){
        // Each of these four relays forwards a sub-manager event to every listener, devices
        // included, inside one event-bus task.
        environment.getEventBus().execute(() -> {
            for (CollectionListener mm : listeners) {
                mm.onSlotAdded(slot);
            }
        });
    }

    @Override
    public void onControllerAdded(MidiForwarder slot){
        environment.getEventBus().execute(() -> {
            for (CollectionListener mm : listeners) {
                mm.onControllerAdded(slot);
            }
        });
    }

    @Override
    public final void onControllerRemoved(MidiForwarder slot){
        environment.getEventBus().execute(() -> {
            for (CollectionListener mm : listeners) {
                mm.onControllerRemoved(slot);
            }
        });
    }

    @Override
    public final void onSlotRemoved(MidiSender<?> slot) {
        environment.getEventBus().execute(() -> {
            for (CollectionListener mm : listeners) {
                mm.onSlotRemoved(slot);
            }
        });
    }

    @Override
    public final int count(){
        return 2;
    }

    @Override
    public final boolean isEnabled() {
        // Enabled whenever at least one device exists.
        return !devices.isEmpty();
    }

    @Override
    public void exportTo(File file) throws IOException {
        // The file is created if it is absent. The output is {"devices": [...]}, with one
        // saveState object per device in list order.
        if(!file.exists() && !file.createNewFile()){
            throw new IOException("Could not create file: " + file.getName());
        }
        JsonObject root = new JsonObject();
        DevsonArray array = new DevsonArray();
        for(MidiDevice2 device : devices){
            array.add(device.saveState());
        }
        root.putValue("devices", array);
        new JsonParser().save(root, file);
    }

    @Override
    public final void importFrom(File file) throws IOException{
        // An empty file only clears all devices and is never parsed.
        if(file.length() == 0){
            reset();
            return;
        }
        final JsonObject root = StorageDir.loadConfig(file, ".mmp", (o) -> StorageDir.stringifyValues(o, "name", "label"));
        // Reset comes after loadConfig, so a file that fails to load leaves the current devices in
        // place.
        reset();
        try {
            boolean exportWhenClean = false;
            JsonObject[] array;
            // Older layout: a flat "controller" array in which each controller carries its own
            // input and output serials. Controllers are grouped by the concatenated serials, one
            // device per group. For example, controllers with serials (A,B), (A,B) and (C,"")
            // become two devices holding two and one controllers. The names Device-0 and Device-1
            // follow HashMap iteration order, not file order.
            if(( array = root.getObjectArray("controller", null)) != null) {
                // A file converted from the older layout is rewritten in the new layout once
                // loading ends.
                exportWhenClean = true;
                Map<String, List<JsonObject>> collect = new HashMap<>();
                for (JsonObject cv : array) {
                    String key = cv.getString("inputDeviceSerialNr", "") + cv.getString("outputDeviceSerialNr", "");
                    List<JsonObject> list;
                    if ((list = collect.get(key)) == null) {
                        list = new ArrayList<>();
                        collect.put(key, list);
                    }
                    list.add(cv);
                }
                final JsonObject root2 = new JsonObject();
                final DevsonArray deviceArray = new DevsonArray();
                int deviceIndex = 0;
                for(final Map.Entry<String, List<JsonObject>> e : collect.entrySet()){
                    List<JsonObject> list = e.getValue();
                    JsonObject cv = list.get(0);
                    String input = cv.getString("inputDeviceSerialNr", "");
                    String output = cv.getString("outputDeviceSerialNr", "");
                    final JsonObject device = new JsonObject();
                    device.putString("name", "Device-" + deviceIndex);
                    // The group's serials move up to the device as port serials, and the loop
                    // below strips them from each controller.
                    device.putString("inputPortSerialNr", input);
                    device.putString("outputPortSerialNr", output);
                    final DevsonArray dvArray = new DevsonArray();
                    for(JsonObject controller : list){
                        controller.removeString("inputDeviceSerialNr", null);
                        controller.removeString("outputDeviceSerialNr", null);
                        dvArray.add(controller);
                    }
                    final JsonObject mdv = new JsonObject();
                    mdv.putValue("controllers", dvArray);
                    device.putObject("cm", mdv);
                    deviceIndex++;
                    deviceArray.add(device);
                }
                root2.putValue("devices", deviceArray);
                // The converted array is read back, so both layouts feed the same creation loop
                // below.
                array = root2.getObjectArray("devices", new JsonObject[0]);
            }else {
                array = root.getObjectArray("devices", new JsonObject[0]);
            }
            for (JsonObject cv : array) {
                MidiDevice2 device = createDevice();
                // loadState can also ask for the file to be rewritten.
                exportWhenClean |= device.loadState(cv);
                // Each new device is matched against the drivers and ports all sub-managers report
                // now.
                device.addDriversAndPorts(collectDescriptors(), collectElements());
            }
            if (exportWhenClean) {
                exportTo(file);
            }
        } catch (NullPointerException | DevsonException ioe){
            ioe.printStackTrace();
            throw new IOException("Could not load s ettings: " + ioe.getMessage());
        }
    }
    @Override
    public final String[] getFileNames(){
        return new String[]{"midiMap.json", "midiMap.mmp"};
    }

    @Override
    public final void reset() {
        // Always removes the head until the list is empty; each removal sends its own notices and
        // re-evaluates the timer.
        while (!devices.isEmpty()) {
            removeDevice(devices.get(0));
        }
    }

    @Override
    public final Revision getInfo() {
        return new Revision(2, "Midi");
    }

    @Override
    public void timeout() {
        // Runs on each throttle expiry and ticks every device.
        for(MidiDevice2 cmp : devices){
            cmp.tick();
        }
    }

    public final void updateTimerState() {
        boolean isRequired = false;
        for(MidiDevice2 device : devices){
            if(device.protocol.isEnabled()){
                isRequired = true;
                break;
            }
        }
        // Cancelling before start restarts the timer from the beginning on every call while some
        // protocol is enabled.
        if(isRequired){
            throttle.cancel();
            throttle.start();
        } else {
            throttle.cancel();
        }
    }

    @Override
    public final Collection getSlots() {
        return collectElements();
    }

    @Override
    public final Collection getControllers(){
        return collectDescriptors();
    }
}
