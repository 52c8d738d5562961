/*
 * Runs network discovery and turns each answering host into a ConnectionInfo record. connect()
 * builds a device descriptor list from the local interface and starts a DiscoveryReceiver with the
 * driver registered on it. onPacket() then optionally joins multicast and connects either the
 * TextClient (serial mode) or the unicast Client. It wraps that client in a session and reports
 * the result. The config keys sm and multicast are read once in the constructor, and close() and
 * reset() stop the receiver.
 */
package blob.yamaha;

import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.netinfo.PacketListener;
import blob.param.Client;
import blob.param.DiscoveryReceiver;
import blob.session3.SessionHandler;
import blob.protocol2.DeviceInfo;
import blob.device10.ConnectionInfo;
import blob.textproto.TextClient;
import blob.remote3.RemoteSession;
import blob.transport.AbortedException;
import blob.transport.TransportException;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class YamahaDriver extends BaseDiscovery implements PacketListener {
    /**
     * Starts with an empty list so that close() and reset() have a receiver to stop even before
     * connect() replaces it.
     */
    private DiscoveryReceiver poller = new DiscoveryReceiver(new ArrayList<>());
    private final Client unicastLink = new Client();
    private final TextClient multicastLink = new TextClient();
    private final boolean serialMode;
    private final boolean multicastEnabled;

    public YamahaDriver(JsonObject config) {
        super(config);
        this.serialMode = config.getBoolean("sm", false);
        // Serial mode turns multicast on whatever the multicast key says, so isMulticastOnly() is
        // then true as well.
        this.multicastEnabled = this.serialMode || config.getBoolean("multicast", false);
    }

    protected List<DeviceInfo> createDeviceList() {
        // One descriptor per model name, so this list has two entries; a subclass can override
        // this with its own type, vendor, label and models.
        return buildDeviceList("_ypax-dm", "Yamaha", "Yamaha DM3", new String[] { "DM3", "DM3S" });
    }

    protected final List<DeviceInfo> buildDeviceList(String type, String vendor, String label, String[] models) {
        List<DeviceInfo> deviceList = new ArrayList<>();
        NetInterface iface = getInterface();
        // These arrays are used when there is no interface or it lacks an address, and the same
        // array objects are passed to every descriptor.
        byte[] address = new byte[] { 0, 0, 0, 0 };
        byte[] mac = new byte[] { 0, 0, 0, 0, 0, 0 };
        if (iface != null) {
            if (iface.ipBytes != null) {
                address = iface.ipBytes;
            }
            if (iface.hardwareAddress != null) {
                mac = iface.hardwareAddress;
            }
        }
        for (String model : models) {
            deviceList.add(new DeviceInfo(type, vendor, model, label, address, mac));
        }
        return deviceList;
    }

    @Override
    public final void connect() throws TransportException {
        try {
            // getInterface() may throw SocketException without declaring it
            if (false) {
                throw (SocketException) null;
            }
            // Each connect() replaces the receiver with one serving a fresh descriptor list. The
            // driver is handed to it with setValue() before start() begins on getAddress().
            List<DeviceInfo> deviceList = createDeviceList();
            this.poller = new DiscoveryReceiver(deviceList);
            this.poller.setValue(this);
            this.poller.start(getAddress());
        } catch (SocketException e) {
            throw new TransportException(e);
        }
    }

    @Override
    public final void onPacket(AddressInfo addr) throws AbortedException, TransportException {
        // The multicast join happens on every packet, before the client connects.
        if (this.multicastEnabled) {
            NetInterface iface;
            try {
                // getInterface() may throw SocketException without declaring it
                if (false) {
                    throw (SocketException) null;
                }
                iface = getInterface();
            } catch (SocketException ex) {
                // A lookup failure is reported through onHostAdded with its message, and the
                // packet is dropped without connecting.
                onHostAdded(ex.getMessage());
                return;
            }
            if (iface == null) {
                onHostAdded("Could not get network interface");
                return;
            }
            // Serial mode joins through the TextClient, otherwise through the unicast Client, both
            // on the interface's nic.
            if (this.serialMode) {
                this.multicastLink.joinGroup(iface.nic);
            } else {
                this.unicastLink.joinMulticast(iface.nic);
            }
        }
        // Serial path: the name comes from deviceName, the port from resolvePort(), and the
        // session wraps the same TextClient. The record is passed to onServiceRemoved.
        if (this.serialMode) {
            this.multicastLink.connect(addr);
            String str = this.multicastLink.deviceName;
            int port = resolvePort(str);
            TextClient textClient = this.multicastLink;
            RemoteSession session = new RemoteSession(textClient);
            ConnectionInfo sessionInfo = new ConnectionInfo(port, str, textClient.deviceVersion, addr, session);
            onServiceRemoved(sessionInfo);
            return;
        }
        // Otherwise the unicast Client supplies productName and firmwareVersion, and a
        // SessionHandler wraps it.
        this.unicastLink.connect(addr);
        String str2 = this.unicastLink.productName;
        int port2 = resolvePort(str2);
        Client client = this.unicastLink;
        SessionHandler handler = new SessionHandler(client);
        ConnectionInfo sessionInfo2 = new ConnectionInfo(port2, str2, client.firmwareVersion, addr, handler);
        onServiceRemoved(sessionInfo2);
    }

    @Override
    public final boolean isMulticastOnly() {
        return this.multicastEnabled;
    }

    @Override
    public final void open() {
    }

    @Override
    public final void close() {
        this.poller.stop();
    }

    /**
     * Unlike close(), which only stops the receiver, reset also acts on both client links.
     */
    @Override
    public final void reset() {
        this.multicastLink.execute();
        this.unicastLink.disconnect();
        this.poller.stop();
    }

    public void handlePacket(ConnectionInfo info) {
        // Only names beginning with the model prefix reach onServiceAdded; others are ignored.
        if (!info.name.startsWith("DM3"))
            return;
        onServiceAdded(info);
    }

    @Override
    public int resolvePort(String name) {
        // The longer model string is checked first because every name containing it also contains
        // the shorter one. A match on the longer gives 1, a match on the shorter gives 0, and
        // anything else gives -1.
        if (name.contains("DM3S"))
            return 1;
        if (name.contains("DM3"))
            return 0;
        return -1;
    }

    public void onPacketParsed(Object packet) {
        // A packet that is not a ConnectionInfo makes this cast throw ClassCastException.
        handlePacket((ConnectionInfo) packet);
    }
}
