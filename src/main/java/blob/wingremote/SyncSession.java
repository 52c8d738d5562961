/*
 * Discovers consoles and turns them into connection entries. connect starts a discovery client
 * aimed at the configured address, and each discovery reply becomes an entry with no channel.
 * onPacket with an address opens the shared Connection and reports an entry that carries a new
 * SyncChannel. open, close and reset all stop discovery, and reset also runs the connection's
 * execute.
 */
package blob.wingremote;

import blob.client2.Connection;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.device10.ConnectionInfo;
import blob.netinfo.AddressInfo;
import blob.transport.AbortedException;
import blob.transport.TransportException;

import java.net.SocketException;

public final class SyncSession extends BaseDiscovery implements ReplyListener {
    private final Connection wire;
    private final DiscoveryClient syncer;

    public SyncSession(JsonObject config) {
        super(config);
        wire = new Connection();
        syncer = new DiscoveryClient();
        syncer.listener = this;
    }

    @Override
    public final void connect() {
        try {
            syncer.setTarget(getAddress());
            syncer.start();
        } catch (TransportException | SocketException e) {
            // A transport or socket failure is reported through onHostAdded with the exception
            // message.
            onHostAdded(e.getMessage());
        }
    }

    @Override
    public final void onPacket(AddressInfo address) throws AbortedException, TransportException {
        wire.connect(address);
        String name = wire.hostVersion;
        // hosts that report no version are treated as legacy models
        if (name == null) {
            name = "wing-legacy";
        }

        // The version name, defaulting to wing-legacy, selects the port value through resolvePort.
        onServiceRemoved(new ConnectionInfo(resolvePort(name), name, wire.consoleName, wire.hostName, address, new SyncChannel(wire)));
    }

    @Override
    public final void open() {
        syncer.stop();
    }

    @Override
    public final void close() {
        syncer.stop();
    }

    @Override
    public final void reset() {
        syncer.stop();
        wire.execute();
    }

    @Override
    public final void onPacket(DiscoveryReply reply) {
        onServiceAdded(new ConnectionInfo(resolvePort(reply.model), reply.model, reply.label, reply.serial, new AddressInfo(reply.address), null));
    }

    @Override
    public final int resolvePort(String name) {
        // wing-compact maps to 1, wing-rack maps to 2, and any other name, including wing-legacy,
        // maps to 0.
        if (name.equals("wing-compact")) {
            return 1;
        }

        if (name.equals("wing-rack")) {
            return 2;
        }

        return 0;
    }
}
