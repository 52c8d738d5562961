/*
 * Common state for input and output ports: the driver, the object id of the target endpoint, the
 * owning holder, a byte-rate counter and the port handle that open() fills in.
 */
package blob.midi2;

import blob.device.Driver;
import blob.device.DriverHolder;
import blob.netinfo.RateCounter;

public abstract class MidiPort implements Driver {
    
    protected final MidiDriver driver;
    protected final int objectId;
    protected final RateCounter stats = new RateCounter();
    protected final DriverHolder<?> endpoint;
    protected MidiPortHandle port;
    
    public MidiPort(MidiDriver driver, int objectId, DriverHolder<?> endpoint) {
        this.driver = driver;
        this.objectId = objectId;
        this.endpoint = endpoint;
    }
    
    @Override public void closeEndpoint() {
        // The null check and reset make a second close do nothing; the status from dispose is not
        // used.
        if(port != null) {
            port.dispose();
            port = null;
        }
    }
}
