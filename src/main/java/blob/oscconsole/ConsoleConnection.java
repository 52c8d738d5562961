/*
 * Wraps one datagram transport as a console connection. Each received packet is decoded as OSC
 * into a single reused TaggedValue and passed to handler. handler is a no-op until a session
 * replaces it. The TimedSender is built with an empty payload and a no-op write. Incoming traffic
 * keeps its lastSendNanos current.
 */
package blob.oscconsole;

import blob.tree2.TaggedValue;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.timing.TimedSender;
import blob.osc.OscReader;
import blob.throttle.AbstractConnection;
import blob.transport.DatagramTransport;
import blob.transport.Transport;

import java.net.InetAddress;

public final class ConsoleConnection extends AbstractConnection<ConsoleConnection> {
    public final DatagramTransport transport;
    PacketListener<TaggedValue> handler;
    final TimedSender pinger;
    private final OscReader parser;
    private final TaggedValue message;

    public ConsoleConnection(DatagramTransport channel) {

        handler = value -> {};
        parser = new OscReader();
        message = new TaggedValue();
        transport = channel;
        state.transports = new Transport[]{transport};
        channel.setListener(this);
        // The pinger never writes anything itself; its only input from this class is the receive
        // time stamped in onReceive.
        pinger = new TimedSender(channel, this, 12000, 6000) {
            @Override
            public final void write() {

            }

            @Override
            public final byte[] buildPayload() {
                return new byte[0];
            }
        };
    }

    public final AddressInfo createPacket() {
        return new AddressInfo(transport.getAddress());
    }
    @Override
    public final void execute() {
        // Shutting down aborts the shared state and stops the pinger, so no timed checks run after
        // the connection ends.
        state.abort();
        pinger.stop();
    }
    public final void send(final byte[] data) {
        transport.write(data);
    }

    @Override
    public final void onReceive(byte[] packet, int token, InetAddress sequence, int length) {
        // Packets with token below 2 are dropped before decoding and do not refresh the pinger's
        // timestamp.
        if (token < 2) {
            return;
        }
        // The timestamp is set before decoding, so a packet that later yields no name still counts
        // as activity.
        pinger.lastSendNanos = System.nanoTime();
        parser.decode(packet, token, message);
        // message is the same object for every packet, so a handler that keeps the reference sees
        // it overwritten by the next packet.
        TaggedValue response = message;
        // A decode that leaves name null never reaches the handler.
        if (response.name == null) {

            return;
        }

        handler.onPacketParsed(response);
    }
}
