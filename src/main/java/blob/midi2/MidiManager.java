/*
 * Keeps the lists of MIDI input controllers and output slots in step with what the driver reports,
 * and tells a CollectionListener about each addition and removal. startHost creates the driver
 * held in a static field on a background thread, starts its event loop and then the periodic
 * timer; timer ticks and driver callbacks for object types 2 and 3 both trigger refreshEndpoints.
 * A refresh lists every endpoint through an EndpointFactory and merges the fresh list into the
 * stored one by serial number under the instance lock. stop cancels the timer first, so later
 * refreshes and callbacks return early, then closes everything.
 */
package blob.midi2;

import blob.controllers.CollectionListener;
import blob.controllers.ControllerHost;
import blob.device.BytePacketSender;
import blob.device.DriverHolder;
import blob.device.IntPacketSender;
import blob.device.MidiForwarder;
import blob.device.MidiSender;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;
import blob.press.PressTimer;
import blob.util.Action.Action1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class MidiManager implements ControllerHost, TimeoutListener, CallbackListener {

    /**
     * Static, so every MidiManager in the process shares one driver, created by the first
     * startHost that finds it null.
     */
    private static MidiDriver driver;
    private final DriverFactory driverFactory;
    private final List<MidiForwarder> inputs = new ArrayList<MidiForwarder>();
    private final List<MidiSender<?>> outputs = new ArrayList<MidiSender<?>>();
    private final CollectionListener service;
    private final PeriodicTask timer;
    private final boolean includeVirtual;
    
    public MidiManager(CollectionListener service, DriverFactory driverFactory, boolean onlyPhysical) {
        this.timer = new PressTimer(0, (int)TimeUnit.SECONDS.toMillis(10));
        this.service = service;
        this.driverFactory = driverFactory;
        // The flag is passed to both factories as their useV2 choice, selecting word-based ports
        // when true.
        this.includeVirtual = onlyPhysical;
        // Timer ticks call timeout(), which refreshes endpoints.
        this.timer.listener = this;
    }
    
    public void startHost() {
        new Thread(() -> {
            // Only the first start creates the driver; later starts reuse it and call
            // startEventLoop on it again.
            if(driver == null) {
                try {
                    driver = driverFactory.create("Mixing Station", this);
                } catch(DriverException e) {
                    // On failure the timer is never started, so timer.active stays false and
                    // callbacks and refreshes do nothing.
                    e.printStackTrace();
                    return;
                }
            }
            driver.startEventLoop();
            // The timer goes active only here, which is what lets refreshEndpoints and
            // notifyCallback proceed.
            timer.start();
        }).start();
    }
    
    public void stop() {
        // Cancelling first clears timer.active, so a refresh or callback arriving during shutdown
        // returns early instead of repopulating the lists.
        timer.cancel();
        if(driver == null) {
            return;
        }
        driver.stopEventLoop();
        // Closing under the lock keeps it from interleaving with a refresh already inside
        // refreshEndpoints.
        synchronized(this) {
            for(MidiForwarder input : inputs) {
                closeInput(input);
            }
            inputs.clear();
            for(MidiSender<?> output : outputs) {
                closeOutput(output);
            }
            outputs.clear();
        }
    }
    
    public void timeout() {
        refreshEndpoints();
    }
    
    public Collection<MidiForwarder> getControllers() {
        synchronized(this) {
            // Returns a copy made under the lock, so callers can iterate while a refresh changes
            // the list.
            return new ArrayList<>(inputs);
        }
    }
    
    public Collection<MidiSender<?>> getSlots() {
        synchronized(this) {
            return new ArrayList<>(outputs);
        }
    }
    
    /**
     * Callbacks are ignored until startHost() has started the timer or after stop().
     */
    public void notifyCallback(int objectType) {
        if(timer.active == false) {
            return;
        }
        switch(objectType) {
        // Type 2 matches sources and 3 destinations, as the port open methods check; other codes
        // are ignored.
        case 2:
        case 3:
            refreshEndpoints();
        }
    }
    
    /**
     * Lets listEndpoints walk sources or destinations with one routine: top-level count and
     * lookup, per-entity count and lookup, and creation of the holder type.
     */
    interface EndpointFactory<T extends DriverHolder<?>> {
        
        int sourceCount();
        Endpoint sourceAt(int index);
        int entityCount(Entity entity);
        Endpoint entityEndpointAt(Entity entity, int index);
        T createEndpoint(String id, String name, String serialNumber, int objectId);
    }
    
    /**
     * Builds MidiForwarder holders driven by a MidiInputPort; the forwarder is both the parser's
     * target and the port's owning holder.
     */
    static final class InputFactory implements EndpointFactory<MidiForwarder> {
        
        private final MidiDriver driver;
        private final boolean useV2;
        
        InputFactory(MidiDriver driver, boolean useV2) {
            this.driver = driver;
            this.useV2 = useV2;
        }
        
        public int sourceCount() {
            return driver.getNumberOfSources();
        }
        public Endpoint sourceAt(int index) {
            return driver.getSource(index);
        }
        public int entityCount(Entity e) {
            return e.getNumberOfSources();
        }
        public Endpoint entityEndpointAt(Entity e, int index) {
            return e.getSource(index);
        }
        @Override
        public MidiForwarder createEndpoint(String id, String name, String serialNumber, int objectId) {
            final MidiForwarder input = new MidiForwarder();
            input.label = name;
            input.name = id;
            input.serialNumber = serialNumber;
            input.setDriver(new MidiInputPort(driver, input, objectId, input, useV2));
            return input;
        }
    }
    
    /**
     * Builds output holders: an IntPacketSender with MidiOutputV2 when useV2 is set, otherwise a
     * BytePacketSender with MidiOutputBytes.
     */
    static final class OutputFactory implements EndpointFactory<MidiSender<?>> {
        
        private final MidiDriver driver;
        private final boolean useV2;
        
        OutputFactory(MidiDriver driver, boolean useV2) {
            this.driver = driver;
            this.useV2 = useV2;
        }
        
        public int sourceCount() {
            return driver.getNumberOfDestinations();
        }
        public Endpoint sourceAt(int index) {
            return driver.getDestination(index);
        }
        public int entityCount(Entity e) {
            return e.getNumberOfDestinations();
        }
        public Endpoint entityEndpointAt(Entity e, int index) {
            return e.getDestination(index);
        }
        @Override
        public MidiSender<?> createEndpoint(String id, String name, String serialNumber, int objectId) {
            final MidiSender<?> port;
            if(useV2) {
                IntPacketSender upd = new IntPacketSender();
                upd.setDriver(new MidiOutputV2(driver, objectId, upd));
                port = upd;
            } else {
                BytePacketSender upd = new BytePacketSender();
                upd.setDriver(new MidiOutputBytes(driver, objectId, upd));
                port = upd;
            }
            port.label = name;
            port.name = id;
            port.serialNumber = serialNumber;
            return port;
        }
    }

    /**
     * Builds one holder per endpoint the driver reports, creating new holders and ports on every
     * call. Endpoints without a handle are skipped. An endpoint with no entity is listed as
     * virtual under its own name and skipped if it has none. For an entity, the device's name,
     * model and maker replace the entity's whenever a device exists, even if they are null; if all
     * three are null the entity is skipped, otherwise each of its endpoints in this direction is
     * added. Model only takes part in that null check.
     */
    private static <T extends DriverHolder<?>> List<T> listEndpoints(final EndpointFactory<T> factory) {
        String name, model, maker;
        Endpoint endpoint;
        Entity entity;
        PropertyHolder device;
        int endpointUid, uniqueId, isOffline;
        List<T> result = new ArrayList<>();
        for(int i = 0, m = factory.sourceCount(); i < m; ++i) {
            endpoint = factory.sourceAt(i);
            if(endpoint.hasHandle() == false) {
                continue;
            }
            entity = endpoint.getEntity();
            if(entity == null) {
                name = endpoint.getStringProperty("name");
                if(name == null) {
                    continue;
                }
                uniqueId = endpoint.getIntegerProperty("uniqueID");
                // Argument order is id, label, serial, object id: for name "Loop" and uniqueID 7
                // the holder gets name "Loop", label "Virtual" and serial "Loop_7".
                result.add(factory.createEndpoint(name, "Virtual", name + "_" + uniqueId, uniqueId));
                continue;
            }
            isOffline = entity.getIntegerProperty("offline");
            name = entity.getStringProperty("name");
            model = entity.getStringProperty("model");
            maker = entity.getStringProperty("manufacturer");
            
            device = entity.getDevice();
            if(device != null) {
                name = device.getStringProperty("name");
                model = device.getStringProperty("model");
                maker = device.getStringProperty("manufacturer");
            }
            if(name == null && model == null && maker == null) {
                continue;
            }
            // Iterates all of the entity's endpoints in this direction, not only the one found at
            // index i; repeats that result are dropped by serial in syncEndpoints.
            for(int j = 0, m2 = factory.entityCount(entity); j < m2; ++j) {
                endpoint = factory.entityEndpointAt(entity, j);
                endpointUid = endpoint.getIntegerProperty("uniqueID");
                String id = maker + "_" + name + "_" + endpointUid;
                // Example: maker "M", name "Pad", uniqueID 42, offline 1 gives name "Pad
                // (offline)", label "M" and serial "M_Pad_42"; the serial leaves out the suffix,
                // so going offline renames the holder without replacing it.
                result.add(factory.createEndpoint(name + (isOffline == 1 ? " (offline)" : ""), maker, id, endpointUid));
            }
        }
        return result;
    }
    
    private void refreshEndpoints() {
        synchronized(this) {
            // Rechecked under the lock so a refresh cannot run after stop() has cancelled the
            // timer.
            if(timer.active == false) {
                return;
            }
            List<MidiForwarder> input2 = listEndpoints(new InputFactory(driver, includeVirtual));
            List<MidiSender<?>> output2 = listEndpoints(new OutputFactory(driver, includeVirtual));
            // Inputs are merged before outputs; each add or remove calls the matching service
            // callback while the lock is held.
            syncEndpoints(inputs, input2, this::closeInput, service::onControllerAdded);
            syncEndpoints(outputs, output2, this::closeOutput, service::onSlotAdded);
        }
    }
    
    /**
     * Merges fresh into current in place, keyed by serialNumber. A fresh holder whose serial is
     * already present is discarded and the existing holder, with its open port, only takes its
     * name; otherwise it is appended and passed to add. Then every current holder whose serial is
     * absent from fresh is removed and passed to remove. A serial repeated within fresh is added
     * once, since the second copy finds the first in current.
     */
    private static <T extends DriverHolder<?>> void syncEndpoints(List<T> current, List<T> fresh, Action1<T> remove, Action1<T> add) {
        Set<String> set = new HashSet<>();
        boolean present;
        for(T endpoint : fresh) {
            set.add(endpoint.serialNumber);
            present = false;
            for(T oldEndpoint : current) {
                if(endpoint.serialNumber.equals(oldEndpoint.serialNumber)) {
                    present = true;
                    oldEndpoint.name = endpoint.name;
                    break;
                }
            }
            if(present) {
                continue;
            }
            current.add(endpoint);
            add.exec(endpoint);
        }
        Iterator<T> iterator = current.iterator();
        T endpoint;
        while(iterator.hasNext()) {
            endpoint = iterator.next();
            if(set.contains(endpoint.serialNumber)) {
                continue;
            }
            // Removing through the iterator keeps the loop valid while the list shrinks.
            iterator.remove();
            remove.exec(endpoint);
        }
    }
    
    /**
     * Closes the holder before telling the service it is gone; stop() uses this too and then
     * clears the list itself.
     */
    private void closeInput(MidiForwarder input) {
        input.close();
        service.onControllerRemoved(input);
    }
    
    private void closeOutput(MidiSender<?> output) {
        output.close();
        service.onSlotRemoved(output);
    }
}
