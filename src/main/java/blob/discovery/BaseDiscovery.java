package blob.discovery;

import blob.connstate.ConnectionController;
import blob.devson.JsonObject;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.throttle.SubscriptionClient;
import blob.device10.ConnectionInfo;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared logic for discovery backends that resolve services into ports.
 */
public abstract class BaseDiscovery implements DiscoveryListener {
    private final List<DiscoveryListener> listeners = new CopyOnWriteArrayList<>();
    protected String networkInterface;

    /**
     * Creates the discovery base with an optional network interface name.
     *
     * @param json configuration containing {@code nic}
     */
    public BaseDiscovery(JsonObject json){
        // A missing "nic" key leaves the interface name null.
        networkInterface =json.getString("nic",(String)null);
    }

    /**
     * Adds a listener.
     *
     * @param casterGlass listener to notify
     */
    public final void addListener(ConnectionController casterGlass) {
        // The copy-on-write list lets a listener be added while an event is being sent out without
        // a concurrent modification error.
        listeners.add(casterGlass);
    }

    @Override
    public final void onServiceAdded(ConnectionInfo info) {
        // Each event goes to every listener in the order they were added.
        for(DiscoveryListener l : listeners) l.onServiceAdded(info);
    }

    @Override
    public final void onServiceRemoved(ConnectionInfo info) {
        for(DiscoveryListener l : listeners) l.onServiceRemoved(info);
    }

    @Override
    public final void onHostAdded(String address) {
        for(DiscoveryListener l : listeners) l.onHostAdded(address);
    }

    @Override
    public final void onHostRemoved(String address) {
        for(DiscoveryListener l : listeners) l.onHostRemoved(address);
    }

    /**
     * Starts discovery.
     *
     * @throws TransportException if discovery cannot start
     */
    public abstract void connect() throws TransportException;

    /**
     * Resolves the port for a discovered service.
     *
     * @param info entry to resolve
     */
    public void onDeviceFound(ConnectionInfo info) {
        // The resolved port is discarded here; subclasses act on it inside resolvePort.
        resolvePort(info.model);
    }

    /**
     * Attempts to connect to a discovered address.
     *
     * @param address address to connect
     */
    public final void connectTo(AddressInfo address) {
        try {
            onPacket(address);
        }
        catch (TransportException ex){
            // Connection failures are reported through onHostAdded as a text message, not thrown.
            onHostAdded("Could not connect: " + ex.getMessage());
        } catch (AbortedException ignored) {
        }
    }

    /**
     * Connects to the given address.
     *
     * @param address discovery entry
     * @throws AbortedException if connection is aborted
     * @throws TransportException if connection fails
     */
    protected abstract void onPacket(AddressInfo address) throws AbortedException, TransportException;

    public abstract void open();

    public abstract void close();

    public abstract void reset();

    /**
     * Returns whether only multicast discovery is supported.
     *
     * @return {@code false} unless overridden
     */
    public boolean isMulticastOnly() {
        return false;
    }

    /**
     * Resolves the service port for a given name.
     *
     * @param name service name
     * @return resolved port
     */
    protected abstract int resolvePort(String name);

    /**
     * Returns the active network interface.
     *
     * @return selected interface or {@code null}
     */
    public final NetInterface getInterface() {
        return NetUtils.findInterfaceByName(networkInterface);
    }

    /**
     * Binds the subscription client to the active interface.
     *
     * @param client client to bind
     * @throws TransportException if no interface is available
     */
    protected final void bindTo(SubscriptionClient client) throws TransportException {
        NetInterface iface;
        try {
            // keeps the SocketException handler below legal
            if (false) {
                throw (SocketException) null;
            }
            if((iface = NetUtils.findInterfaceByName(networkInterface)) == null) {
                throw new TransportException("No network interface found - check connection");
            }
        }
        catch (SocketException e) {
            throw new TransportException("Network not found, check connection");
        }
        // An interface without a NIC is rejected because the client needs one to bind.
        if (iface.nic == null) {
            throw new TransportException("No network interface found - required for mDNS");
        }
        client.startOn(iface.nic);
    }

    /**
     * Returns broadcast address for the active interface.
     *
     * @return broadcast address or {@code null}
     */
    protected final InetAddress getAddress() throws SocketException {
        NetInterface iface=NetUtils.findInterfaceByName(this.networkInterface);
        // Returns null when the interface is not found, which leaves the broadcast target null.
        if (iface==null) return null;
        return  iface.broadcast;
    }
}
