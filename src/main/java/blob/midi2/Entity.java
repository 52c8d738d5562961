/*
 * Groups a device's sources and destinations, indexed from zero, and exposes the device's own
 * properties through getDevice, which may return null.
 */
package blob.midi2;

public interface Entity extends PropertyHolder {
    
    public int getNumberOfSources();
    
    public int getNumberOfDestinations();
    
    public Endpoint getSource(int index);
    
    public Endpoint getDestination(int index);
    
    public PropertyHolder getDevice();
}
