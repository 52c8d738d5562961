/*
 * Shared base for output drivers: callers enqueue payloads into a SerialWorker that calls back the
 * subclass's handle method. open() creates the output port, requires the object id to resolve to a
 * destination, stores it and only then starts the queue; closeEndpoint stops the queue before
 * disposing the port. A payload the queue refuses is dropped and reported through a throttled
 * error log.
 */
package blob.midi2;

import blob.device.MidiSender;
import blob.device.TypedDriver;
import blob.log.LogDispatcher;
import blob.log.Throttle;
import blob.mapping.MappingException;
import blob.payload.Payload;
import blob.netinfo.RateCounter;
import blob.util2.SerialWorker;

@SuppressWarnings("rawtypes")
public abstract class MidiOutputDriver<T extends Payload> extends MidiPort implements TypedDriver<T>, SerialWorker.Handler<Payload> {
    
    protected final SerialWorker<Payload> queue = new SerialWorker<>(this, "MidiOut", 300);
    protected Endpoint destination;

    private final Throttle errorReporter = new Throttle();
    
    public MidiOutputDriver(MidiDriver driver, int objectId, MidiSender<T> source) {
        super(driver, objectId, source);
        this.queue.maxWaits = 0;
    }
    
    public final void enqueue(final Payload device) {
        if(queue.offer(device) == false) {
            errorReporter.runIfDue(() -> LogDispatcher.error("CoreMidiOutputDriver", "Midi output " + endpoint.name + " too slow, overflowing"));
        }
    }
    
    public final RateCounter getInfo() {
        return stats;
    }

    @Override public void open() throws MappingException {
        port = driver.createOutputPort("Output-" + endpoint.name);
        
        if(port == null) {
            closeEndpoint();
            throw new MappingException("Could not create output port");
        }
        
        MidiObject o = driver.midiFindObjectById(objectId);
        // Type 3 is the destination type; a source id is rejected and the new port disposed.
        if(o.getType() != 3) {
            closeEndpoint();
            throw new MappingException("Object is not a destination");
        }
        // Set before the queue starts, so handle sees a destination from the first payload.
        destination = o.asEndpoint();
        queue.start();
    }
    
    @Override public final void closeEndpoint() {
        // The queue is stopped before the port is disposed; the method is final, so subclasses
        // cannot skip this.
        queue.stop();
        super.closeEndpoint();
    }
}
