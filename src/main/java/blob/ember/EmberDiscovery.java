package blob.ember;

import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.dns.DnsMessage;
import blob.dns.MdnsDispatcher;
import blob.netinfo.AddressInfo;
import blob.device10.ConnectionInfo;
import blob.sync.Device;
import blob.throttle.SubscriptionClient;
import blob.transport.AbortedException;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Finds Sonicview consoles through mDNS adverts of the Ember+ service and opens a DeviceSession
 * to the chosen one once its identity (product and version) has been read.
 */
public final class EmberDiscovery extends BaseDiscovery implements MdnsDispatcher.MessageHandler {
    private final SubscriptionClient browser = new SubscriptionClient(new String[]{"_ember._tcp.local"}, this);
    private Device device;

    public EmberDiscovery(JsonObject config) {
        super(config);
    }

    @Override
    public final void connect() throws TransportException {
        bindTo(browser);
    }

    @Override
    public final void onPacket(DnsMessage message) {
        String name = null;
        InetAddress address = null;
        int port = -1;
        for (DnsMessage.ResourceRecord record : message.answers) {
            if (record.type == 12 && !((DnsMessage.RootLabelSequence) record.data).labels.isEmpty()) {
                name = ((DnsMessage.RootLabelSequence) record.data).labels.get(0);
            } else if (record.type == 1) {
                try {
                    address = InetAddress.getByAddress(((DnsMessage.Ipv4Data) record.data).bytes);
                } catch (UnknownHostException e) {
                    // no address from this record
                }
            } else if (record.type == 33) {
                port = ((DnsMessage.SrvData) record.data).port;
            }
        }
        // A console is reported only with an A record.
        if (address == null) {
            return;
        }
        ConnectionInfo info = new ConnectionInfo(resolvePort(name), name);
        info.name = name;
        info.address = address;
        info.port = port;
        onServiceAdded(info);
    }

    @Override
    protected final void onPacket(AddressInfo address) throws AbortedException, TransportException {
        final Device device = new Device();
        try {
            // getInterface() may throw SocketException without declaring it
            if (false) {
                throw (SocketException) null;
            }
            device.netInterface = getInterface();
        } catch (SocketException e) {
            onHostAdded(e.getMessage());
            return;
        }
        // Kept before starting so reset can stop it even if the start throws.
        this.device = device;
        device.start(address);
        // The identity is read by the sync that completes the handshake.
        device.state.awaitHandshake();
        onServiceRemoved(new ConnectionInfo(resolvePort(device.product), device.product, device.version,
                address, new DeviceSession(device)));
    }

    @Override
    public final void open() {
        browser.stop();
    }

    @Override
    public final void close() {
        browser.stop();
    }

    @Override
    public final void reset() {
        browser.stop();
        if (device != null) {
            device.stop();
            device = null;
        }
    }

    /**
     * The Sonicview 24 names its size; any other console is taken as the Sonicview 16.
     */
    @Override
    protected final int resolvePort(String name) {
        return name != null && name.contains("24") ? 1 : 0;
    }
}
