package blob.meter4;

import blob.sender.PacketSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last meter request submitted for each meter index, so that a new
 * request replaces the previous one at the sender.
 */
public final class MeterPacketCache {
    private final Map<Integer, byte[]> cache = new HashMap<Integer, byte[]>();
    private final PacketSender sender;
    
    public MeterPacketCache(PacketSender sender) {
        this.sender = sender;
    }
    
    /**
     * @param index The index of the metering parameter.
     */
    public final void storeMeter(int index, byte[] req) {
        // Replacing the stored request and submitting the new one happen under one lock so two
        // calls for the same index cannot interleave.
        synchronized (cache) {
            byte[] ol = cache.get(index);
            if (ol != null) {
                // The previous request for this index is withdrawn before the new one is
                // submitted, so at most one request per index is active.
                sender.remove(ol);
            }

            cache.put(index, req);
            sender.submit(req);
        }        
    }
    
    public final void releaseMeter(int ind) {
        synchronized (cache) {
            // Releasing an index that was never stored does nothing.
            byte[] ol = cache.get(ind);
            if (ol == null) {
                return;
            }
            // The entry stays in the map after removal from the sender.
            sender.remove(ol);
        }
    }
}
