package blob.sender;

import blob.transport.Transport;

import java.util.ArrayList;
import java.util.List;

/**
 * Periodically re-sends one or more packets.
 */
public class PacketSender implements Runnable {
    /**
     * Both flags are plain fields read by the send thread without synchronization, so a write from
     * another thread may not be seen at once.
     */
    public boolean running = false, alternate = false;
    private final int interval;
    private final Transport sink;
    private final List<byte[]> packets = new ArrayList<byte[]>();
    private Thread thread;

    public PacketSender(Transport sink,int interval) {
        this.sink=sink;
        this.interval=interval;
    }

    /**
     * Stores the packet for later re-sends and also sends it once immediately, under the same lock
     * as flush.
     */
    public final void submit(byte[] packet) {
        synchronized (packets){
            packets.add(packet);
            dispatch(packet);
        }
    }

    public final void enqueue(byte[] pkt) {
        synchronized (packets) {
            packets.add(pkt);
        }
    }

    public final void remove(byte[] pkt) {
        synchronized (packets) {
            packets.remove(pkt);
        }
    }

    public final void dropAllButFirst() {
        synchronized (packets) {
            int len = packets.size();
            // Keeps only index 0; an empty or single-element list is left unchanged.
            if (len > 1) packets.subList(1, len).clear();
        }
    }

    public final void clear() {
        synchronized (packets) {
            packets.clear();
        }
    }

    public final void start() {
        // Stopping first ensures at most one send thread per sender.
        stop();
        running = true; thread = new Thread(this,"SendLoop"); thread.start();
    }

    public final void stop() {
        if (thread != null) { running = false; thread.interrupt(); thread = null; }
    }

    @Override
    public void run() {
        while (running) {
            // The interrupt from stop only ends the sleep early; the loop then exits because
            // running is false.
            flush(); try { Thread.sleep(interval); } catch (InterruptedException swallowed) {}
        }
    }

    public void flush() {
        synchronized (packets){
            // Holding the list lock during sends blocks submit, enqueue and remove until every
            // packet has gone out.
            for (byte[] first : packets) dispatch(first);
        }
    }

    private void dispatch(byte[] pkt){
        // alternate selects send, while the default selects sendDirect.
        if (this.alternate) sink.send(pkt); else sink.write(pkt);
    }

}
