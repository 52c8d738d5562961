/*
 * Port created by a MidiDriver; callers treat a non-zero connectSource status as failure, and
 * dispose releases the port.
 */
package blob.midi2;

public interface MidiPortHandle<E extends Endpoint> extends PropertyHolder {
    
    public int connectSource(E endpoint);
    
    public void send(E destination, byte data[], int length);
    
    public void sendV2(E destination, int[] words, int length);
    
    public int dispose();
}
