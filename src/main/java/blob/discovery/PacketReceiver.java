package blob.discovery;

import blob.osc.OscReader;
import blob.osc.ReceiveHandler;
import blob.netinfo.PacketListener;
import blob.tree2.TaggedValue;
import blob.transport.DatagramTransport;
import blob.util.Supplier;
import blob.device10.ConnectionInfo;

import java.net.InetAddress;

/** Sends queued payloads and parses typed OSC responses. */
public abstract class PacketReceiver extends PayloadSender<PacketListener<ConnectionInfo>> implements ReceiveHandler {
    private final TaggedValue result = new TaggedValue();
    private final OscReader parser = new OscReader();

    /** Creates a receiver backed by a datagram transport. */
    public PacketReceiver(DatagramTransport transport, Supplier<byte[][]> payloadSupplier) {
        super(transport, payloadSupplier);
    }

    @Override
    public final void onReceive(byte[] packet, int len, InetAddress sender, int port) {
        // The same result object is reused for every packet, so receiving is not thread-safe and
        // callers must not keep the reference.
        parser.decode(packet, len, result);
        // Packets that parse without a name are dropped.
        if(result.name != null) onReceive(result, sender, port);
    }
}
