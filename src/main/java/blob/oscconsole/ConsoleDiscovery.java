/*
 * Finds consoles over a UDP socket bound to 10023. DiscoveryListener hands its PacketReceiver the
 * encoded /info and /xinfo strings. Replies with at least four arguments become ConnectionInfo
 * objects and go to onPacketParsed, which calls handleInfo. handleInfo copies each reply into a
 * fresh ConnectionInfo. It then reports the copy as a new service, drops it, or attaches a new
 * ConsoleSession and reports it removed, depending on the connected and paused flags.
 */
package blob.oscconsole;

import blob.device10.ConnectionInfo;
import blob.devson.JsonObject;
import blob.discovery.DiscoveryChannel;
import blob.discovery.PacketReceiver;
import blob.tree2.TaggedValue;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.osc.OscWriter;
import blob.throttle.SocketFactory;
import blob.transport.DatagramTransport;

import java.net.InetAddress;

public final class ConsoleDiscovery extends DiscoveryChannel {
    public ConsoleDiscovery(JsonObject root) {
        super(root, new DiscoveryListener(SocketFactory.createUdpSocket(10023)));
    }

    private void handleInfo(ConnectionInfo info) {
        // The copy takes its port from resolvePort, which returns 0 here, while the listener built
        // the original with -1.
        ConnectionInfo messages = new ConnectionInfo(resolvePort(info.model), info.model);
        messages.name = info.name;
        messages.firmware = info.firmware;
        messages.address = info.address;
        // While connected, every reply is reported as a service and no session is created.
        if (connected) {
            onServiceAdded(messages);
            return;
        }

        // Once paused is set, later replies are dropped, so at most one ConsoleSession is built
        // while it stays set.
        if (paused) {

            return;
        }
        paused = true;
        messages.connection = new
                ConsoleSession(new ConsoleConnection(transport));
        onServiceRemoved(messages);
    }

    @Override
    public final int resolvePort(String service) {
        return 0;
    }

    @Override
    public final void onPacketParsed(ConnectionInfo message) {
        ConnectionInfo info = message;
        handleInfo(info);
    }

    static final class DiscoveryListener extends PacketReceiver {
        public DiscoveryListener(DatagramTransport transport) {
            super(transport, () -> new byte[][]{OscWriter.encodeString("/info"), OscWriter.encodeString("/xinfo")});
        }

        @Override
        public final void onReceive(TaggedValue message, InetAddress address, int port) {
            // An /info reply gives the model at argument 2 and the version at argument 3, with no
            // name. The length check keeps shorter replies from indexing past the array.
            if ("/info".equals(message.name) &&  message.children.length >= 4) {
                String model = message.children[2].toString();
                String version = message.children[3].toString();
                ConnectionInfo info = new ConnectionInfo(-1, model, version,
                        new AddressInfo(address), null);
                ((PacketListener) value).onPacketParsed(info);
                return;
            }
            // An /xinfo reply also supplies the name at argument 1 and uses the constructor that
            // takes it.
            if ("/xinfo".equals(message.name) &&  message.children.length >= 4) {
                String name = message.children[1].toString();
                String model = message.children[2].toString();
                String version = message.children[3].toString();
                ConnectionInfo info = new ConnectionInfo(-1, model, name,
                        version, new AddressInfo(address), null);
                ((PacketListener) value).onPacketParsed(info);
            }
        }
    }
}
