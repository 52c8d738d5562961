/*
 * Driver object found by id; the open methods accept type 2 as source and 3 as destination, then
 * convert with asEndpoint.
 */
package blob.midi2;

public interface MidiObject extends PropertyHolder {
    
    public int getType();
    
    public Endpoint asEndpoint();
}
