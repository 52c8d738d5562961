/*
 * Finds devices by multicast DNS and opens sessions to them. onPacket(DnsMessage) pulls a name, an
 * IPv4 address and a model from each answer set, and reports a service once both address and model
 * are known. onPacket(AddressInfo) opens a fresh DeviceSession, whose connect waits for its
 * handshake, and hands on a ConnectionInfo that carries firmware and a MixerConnection. Only one
 * session is kept, and opening another or calling reset ends the previous one.
 */
package blob.device4;

import blob.device10.ConnectionInfo;
import blob.discovery.BaseDiscovery;
import blob.dns.DnsMessage;
import blob.dns.MdnsDispatcher;
import blob.devson.JsonObject;
import blob.netinfo.AddressInfo;
import blob.showfile.ShowInfo;
import blob.throttle.SubscriptionClient;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.util.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class MandolinDiscovery extends BaseDiscovery implements MdnsDispatcher.MessageHandler {
    /**
     * Subscribes to one mDNS service type with this class as the message handler; connect binds to
     * it.
     */
    private final SubscriptionClient discovery = new SubscriptionClient(new String[]{"_mandolin._tcp.local"}, this);
    private DeviceSession session;

    public MandolinDiscovery(JsonObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public final boolean isMulticastOnly() {
        return true;
    }

    @Override
    public final void onPacket(DnsMessage dnsMessage) {
        String serviceName = null;
        InetAddress inetAddress = null;
        String model = null;
        // When several records of a kind appear, the last one read sets the value.
        for (DnsMessage.ResourceRecord resourceRecord : dnsMessage.answers) {
            // For a PTR record, the name is the second piece of the first label after splitting on
            // the bullet character; labels with fewer than two pieces leave the name unchanged.
            if (12 == resourceRecord.type) {
                DnsMessage.RootLabelSequence rootLabelSequence;
                String[] split;
                if (!(rootLabelSequence = (DnsMessage.RootLabelSequence) resourceRecord.data).labels.isEmpty() && (split = rootLabelSequence.labels.get(0).split("\u2022")).length >= 2) {
                    serviceName = split[1];
                }
                continue;
            }
            if (1 == resourceRecord.type) {
                DnsMessage.Ipv4Data ipv4Data = (DnsMessage.Ipv4Data) resourceRecord.data;
                try {
                    // An A record's bytes become the address; a malformed length is skipped.
                    inetAddress = InetAddress.getByAddress(ipv4Data.bytes);
                    continue;
                } catch (UnknownHostException e) {
                    continue;
                }
            }
            // For a TXT record, the labels are joined with dots and split again. The first piece
            // of the form model=value sets the model, which also serves as the name when no PTR
            // name came earlier.
            if (16 == resourceRecord.type) {
                String[] split2 = StringUtils.join(".", ((DnsMessage.LabelSequence) resourceRecord.data).labels).split("\\.");
                int length = split2.length;
                for (int i2 = 0; i2 < length; i2++) {
                    String[] split3 = split2[i2].split("=");
                    if (split3.length >= 2 && "model".equals(split3[0])) {
                        model = split3[1];
                        if (serviceName == null) {
                            serviceName = model;
                        }
                        break;
                    }
                }
            }
        }
        if (inetAddress != null && model != null) {
            ConnectionInfo connectionInfo = new ConnectionInfo(resolvePort(model), model);
            connectionInfo.address = inetAddress;
            connectionInfo.name = serviceName;
            onServiceAdded(connectionInfo);
        }
    }

    @Override
    public final void connect() throws TransportException {
        bindTo(this.discovery);
    }

    @Override
    public final void onPacket(AddressInfo addressInfo) throws AbortedException, TransportException {
        // Ends any earlier session before replacing it.
        if (this.session != null) {
            this.session.execute();
        }
        this.session = new DeviceSession();
        this.session.connect(addressInfo);
        // Both status and the device name come from the handshake replies collected during
        // connect.
        ShowInfo showInfo = this.session.status;
        String deviceName = this.session.getDeviceName();
        ConnectionInfo connectionInfo = new ConnectionInfo(resolvePort(deviceName), deviceName);
        connectionInfo.firmware = showInfo.toVersionString();
        connectionInfo.connection = new MixerConnection(this.session);
        onServiceRemoved(connectionInfo);
    }

    @Override
    public final void open() {
        this.discovery.stop();
    }

    @Override
    public final void close() {
        this.discovery.stop();
    }

    @Override
    public final void reset() {
        this.discovery.stop();
        if (this.session != null) {
            this.session.execute();
        }
    }

    @Override
    public final int resolvePort(String str) {
        int i = -1;
        switch (str) {
            case "Dl16S":
                i = 3;
                break;
            case "Dl32R":
                i = 2;
                break;
            case "Dl32S":
                i = 0;
                break;
            case "Dl1608":
                i = 5;
                break;
            case "Dl16SE":
                i = 4;
                break;
            case "Dl32SE":
                i = 1;
                break;
            default:
                break;
        }
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return -1;
        }
    }
}
