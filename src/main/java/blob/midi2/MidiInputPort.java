/*
 * Receives MIDI from one source endpoint and forwards it into the MidiForwarder that owns it.
 * open() creates a byte or word port depending on useV2, checks that the object id resolves to a
 * source and connects it; the driver then calls one of the two read methods. Both read paths count
 * received bytes in the shared stats and hand data to a MidiStreamParser, which shares its
 * TempoTracker with the short-message path.
 */
package blob.midi2;

import blob.device.DriverHolder;
import blob.device.MidiForwarder;
import blob.mapping.MappingException;
import blob.midi4.MidiStreamParser;
import blob.midi4.TempoTracker;
import blob.netinfo.RateCounter;

public final class MidiInputPort extends MidiPort implements InputBytesListener, InputIntsListener {

    private final MidiStreamParser eventParser;
    private final TempoTracker sysExBuffer;
    private final boolean useV2;
    
    public MidiInputPort(MidiDriver driver, MidiForwarder parent, int objectId, DriverHolder<?> source, boolean useV2) {
        super(driver, objectId, source);
        this.useV2 = useV2;
        // The tracker is built first because the parser takes it as a collaborator; both report to
        // the same forwarder.
        this.sysExBuffer = new TempoTracker(parent);
        this.eventParser = new MidiStreamParser(parent, sysExBuffer);
    }

    public RateCounter getInfo() {
        return stats;
    }
    
    /**
     * A failed port creation or a wrong object type is cleaned up here, but failures after that
     * leave the port open for the caller to close.
     */
    @Override public void open() throws MappingException {
        if(useV2) {
            // The port name joins a fixed prefix with the owning holder's name, e.g. "Input-Pad".
            port = driver.createInputPortV2("Input-" + endpoint.name, this);
        } else {
            port = driver.createInputPort("Input-" + endpoint.name, this);
        }

        if(port == null) {
            closeEndpoint();
            throw new MappingException("Could not create input port");
        }

        MidiObject o = driver.midiFindObjectById(objectId);
        // Type 2 is the source type here; MidiOutputDriver expects 3 for destinations.
        if(o.getType() != 2) {
            closeEndpoint();
            throw new MappingException("Object is not a source");
        }
        // This local shadows the inherited endpoint field, which is the owning holder rather than
        // a driver endpoint.
        Endpoint endpoint = o.asEndpoint();
        if(endpoint.hasHandle() == false) {
            throw new MappingException("No endpoint");
        }

        int status = port.connectSource(endpoint);
        if(status != 0) {
            throw new MappingException("Connecting source failed: " + status);
        }
    }
    
    public void read(final byte[] data, final int length) {
        if(length == 0) {
            return;
        } else if(length < 3) {
            sysExBuffer.onMessage(data);
            return;
        }
        stats.addCount(length);
        eventParser.feed(data, length);
    }

    public void read(final int[] words, final int length) {
        if(length == 0) {
            return;
        }
        // Each word is four bytes, so 3 words add 12 to the count.
        stats.addCount(length << 2);
        eventParser.parseWords(words, length);
    }
}
