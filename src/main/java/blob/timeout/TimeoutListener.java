/*
 * Single callback invoked when a timer or timeout fires.
 */
package blob.timeout;

public interface TimeoutListener {
    
    public void timeout();
}
