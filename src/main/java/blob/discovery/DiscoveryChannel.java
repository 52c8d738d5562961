package blob.discovery;

import blob.devson.JsonObject;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.transport.DatagramTransport;
import blob.transport.TransportException;
import blob.device10.ConnectionInfo;

import java.net.InetAddress;
import java.net.SocketException;

/**
 * Discovery backend that sends a request packet and parses UDP responses.
 */
public abstract class DiscoveryChannel extends BaseDiscovery implements PacketListener<ConnectionInfo> {
    public final DatagramTransport transport;
    protected final PacketReceiver receiver;
    protected boolean paused = false;
    protected boolean connected;

    /** Creates a discovery backend with a shared UDP sender/receiver pair. */
    public DiscoveryChannel(JsonObject json, PacketReceiver receiver) {
        super(json);
        this.receiver = receiver;
        this.transport = receiver.transport;
        // Registers this channel as the receiver's packet listener before any start.
        receiver.setValue(this);
    }

    /**
     * Starts discovery on the broadcast address of the active interface.
     *
     * @throws TransportException if discovery cannot start
     */
    @Override
    public final void connect() throws TransportException {
        connected = true;
        // Clearing the address makes start use broadcast mode.
        receiver.address = null;
        try {
            // keeps the SocketException handler below legal
            if (false) {
                throw (SocketException) null;
            }
            // getAddress may be null when no interface is found, and the null is passed on to
            // start.
            receiver.start(getAddress());
        }
        catch (TransportException | SocketException ex) {
            throw new TransportException(ex);
        }
    }

    @Override
    protected final void onPacket(AddressInfo info) throws TransportException {
        paused = false;
        connected = false;
        // Setting a concrete address makes start send directly to it, so no broadcast address is
        // needed.
        receiver.address = info.address;
        receiver.start((InetAddress)null);
    }

    /** A console found by the search is connected to at its address, as a given address is. */
    @Override
    public final void onDeviceFound(ConnectionInfo info) {
        connectTo(info.copyAddress());
    }

    @Override
    public final void open() {
        receiver.stop();
    }

    @Override
    public final void close() {
        receiver.stop();
    }

    /** Stops the receiver and closes the transport. */
    @Override
    public final void reset() {
        receiver.stop();
        this.transport.stop();
    }

}
