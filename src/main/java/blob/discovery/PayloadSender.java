package blob.discovery;

import blob.sender.PacketSender;
import blob.transport.DatagramTransport;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.ZeroSource;
import blob.util.Supplier;

import java.net.InetAddress;

/** Sender around a transport and packet sender. */
public abstract class PayloadSender<T> implements Listener {
    protected T value;
    protected final Supplier<byte[][]> payloadSupplier;
    int retryCount;

    final DatagramTransport transport;
    private final PacketSender sender;
    public InetAddress address;
    private boolean active = false;

    /**
     * Creates a datagram discovery channel with a payload sender tied to the transport.
     *
     * @param transport UDP transport used for requests and responses
     * @param payloadSupplier supplies request payloads
     */
    public PayloadSender(DatagramTransport transport, Supplier<byte[][]> payloadSupplier) {
        this.transport = transport;
        this.payloadSupplier = payloadSupplier;
        transport.setListener(this);
        // The starting retry count comes from ZeroSource; a non-zero value makes the first flush
        // reopen the transport.
        retryCount= ZeroSource.getInstance().get();
        sender = new PacketSender(transport, 2000) {
            @Override
            public final void flush() {
                super.flush();
                ZeroSource.getInstance();
                if (0 != retryCount) {
                    retryCount = 0;
                    retry();
                }
            }
        };
    }

    public final void setValue(T value){
        this.value = value;
    }

    /** Makes stop() also close the transport. */
    public final void activate() {
        active = true;
    }

    final void retry() {
        // Does nothing once the send loop has stopped, so a stopped sender never reopens the
        // transport.
        if(!sender.running) return;
        transport.stop();
        try {
            transport.startTransport();
        }
        catch(TransportException ex) {
            retryCount = 1;
        }
    }

    /**
     * Starts the IO loop and connects the transport.
     *
     * @param nic broadcast address used when no target address is set
     * @throws TransportException if connect fails
     */
    public final void start(InetAddress nic) throws TransportException {
        // With no target address the sender broadcasts on nic and uses send; with one it targets
        // that address and uses sendDirect.
        if (address == null) {
            sender.alternate = true;
            transport.setExtraAddress(nic);
        }
        else {
            sender.alternate = false;
            transport.connect(address);
        }
        transport.startTransport();
        byte[][] payloads = payloadSupplier.get();
        // Payloads are added to the queue on every start; after stop only the first is kept, so
        // restarts add duplicates of it.
        for(byte[] payload : payloads) sender.enqueue(payload);
        sender.start();
    }

    /**
     * Stops the send loop, keeps only the first payload and closes the transport if activated.
     */
    public final void stop() {
        sender.stop();
        // Keeps the first payload so it is re-sent on the next start along with the newly supplied
        // ones.
        sender.dropAllButFirst();
        if(active)
            transport.stop();
    }

    @Override
    public final void onClosed() {

    }
}
