/*
 * Finds devices over UDP. start opens the transport and sends the five-byte "WING?" query through
 * a packet sender. Each comma-separated reply with at least six fields becomes a DiscoveryReply
 * handed to the listener. stop shuts down both the sender and the transport.
 */
package blob.wingremote;

import blob.sender.PacketSender;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;

public final class DiscoveryClient implements Listener {
    private final UdpTransport server = new UdpTransport(2222);
    private final PacketSender sender = new PacketSender(server, 2000);
    ReplyListener listener;

    public DiscoveryClient() {
        server.setListener(this);
        sender.alternate = true;
    }

    public final void setTarget(InetAddress address) {
        server.connect(address);
    }

    public final void start() throws TransportException {
        sender.alternate = true;
        sendHello();
    }

    private void sendHello() throws TransportException {
        server.startTransport();
        var msg = new byte[] { 'W', 'I', 'N', 'G', '?' };
        sender.enqueue(msg);
        sender.start();
    }

    public final void stop() {
        // Stops the sender before clearing its queue and closing the transport.
        sender.stop();
        sender.clear();
        server.stop();
    }

    @Override
    public final void onReceive(byte[] data, int len, InetAddress source, int port) {
        // Fields 2 to 5 hold the label, model, firmware and serial; fields 0 and 1 are not read.
        // Replies with fewer than six fields are dropped.
        var parts = new String(data, 0, len).split(",");

        if (parts.length < 6)
            return;

        var reply = new DiscoveryReply();
        reply.address = source;
        reply.label = parts[2];
        reply.model = parts[3];
        reply.firmware = parts[4];
        reply.serial = parts[5];

        // Replies are dropped when no listener is set.
        if (listener != null)
            listener.onPacket(reply);
    }

    @Override
    public final void onClosed() {
    }
}
