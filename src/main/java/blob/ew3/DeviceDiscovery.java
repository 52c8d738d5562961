/*
 * Finds receivers by browsing two mDNS service types and turns each complete answer into a
 * DeviceInfo in an observable list. setInterface must be called before startSearch, because the
 * search starts on that interface's nic. The device list is shared with the mDNS callback, and
 * every change to it holds the list's own lock. All connections made by createConnection share one
 * Router over a single UDP socket.
 */
package blob.ew3;

import blob.connection2.ConnectionBase;
import blob.connection2.Discovery;
import blob.dns.DnsMessage;
import blob.dns.MdnsDispatcher;
import blob.throttle.SocketFactory;
import blob.throttle.SubscriptionClient;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetInterface;
import blob.observable.ObservableList;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;
import blob.transport.DatagramTransport;
import blob.transport.Router;
import blob.transport.TransportException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * mDNS-based discovery for Sennheiser EW-DX / EM6000 devices.
 *
 * <p>Browses the {@code _ssc._udp.local} and {@code _ssc-https._tcp.local}
 * service types and handles responses in {@link #onPacket(DnsMessage)}.
 * A {@link Discovery.DeviceInfo} is added once a response carries the
 * SRV target and port and an A record address; the TXT {@code model}
 * entry is optional and defaults to the SRV target.</p>
 */
public final class DeviceDiscovery implements Discovery, MdnsDispatcher.MessageHandler {

    /**
     * Browses both service types through a UDP socket on the mDNS port 5353 and reports answers to
     * onPacket.
     */
    private final SubscriptionClient mdnsService = new SubscriptionClient(new String[]{"_ssc._udp.local", "_ssc-https._tcp.local"}, this,
            SocketFactory.createUdpSocketWithPort(5353, 5353));
    private final ObservableList<Discovery.DeviceInfo> listeners = new Discovery.DeviceList(this);

    private final Router transport;
    private NetInterface connectionListener;

    public DeviceDiscovery() {
        final DatagramTransport connection = SocketFactory.createUdpSocket(45);
        connection.setBufferSize(1024);
        // This Router is passed to every ReceiverDevice, so all connections share one socket.
        this.transport = new Router(connection);
    }

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final String getName() {
        return "EW-DX / EM6000";
    }

    @Override
    public final List<KeyValue> getModels() {
        return Arrays.asList(
                new KeyValue("EW-DX", "se_ewdx"),
                new KeyValue("EM6000", "se_em6k")
        );
    }


    @Override
    public final ObservableList<Discovery.DeviceInfo> getDevices() {
        return this.listeners;
    }

    @Override
    public final void setInterface(NetInterface netInterface) {
        this.connectionListener = netInterface;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final void startSearch() throws TransportException {
        synchronized (this.listeners) {
            // The clear holds the same lock as onPacket, so a response arriving during a restart
            // cannot interleave with it; each search starts from an empty list.
            this.listeners.clear();
        }
        this.mdnsService.startOn( this.connectionListener.nic );
    }

    @Override
    public final void stopSearch() {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
        this.mdnsService.stop();
    }

    @Override
    public final ConnectionBase createConnection(RfDevice config) {
        ReceiverDevice connection = new ReceiverDevice(config, this, this.transport);
        // The connection is started before it is returned, so callers get a running connection.
        connection.start();
        return connection;
    }

    @Override
    public final void onPacket(DnsMessage packet) {
        // These collect values across all answer records, and a later record of the same type
        // overwrites an earlier one. A packet counts only if it carries at least one SRV and one A
        // record.
        int port = 0;
        String key = null;
        String model = null;
        InetAddress addr = null;

        for (DnsMessage.ResourceRecord response : packet.answers) {

            if (0x21 == response.type) { // SRV record: target name and port
                DnsMessage.SrvData srv = ((DnsMessage.SrvData) response.data);
                // Only the first label of the SRV target becomes the device id.
                key = srv.target.get(0);
                port = srv.port;
                continue;
            }

            if (0x10 == response.type) { // TXT record: model
                DnsMessage.LabelSequence txt = (DnsMessage.LabelSequence) response.data;

                for (String text : txt.labels) {
                    // The limit of 2 keeps any later '=' in the value: "model=a=b" gives "a=b".
                    // Entries without '=' are skipped.
                    String[] f = text.split("=", 2);
                    if (f.length >= 2) {
                        if (f[0].equals("model")) model = f[1];
                    }
                }
                continue;
            }

            if (0x01 == response.type) {//ipv4 addr of the device
                DnsMessage.Ipv4Data ipV4 = (DnsMessage.Ipv4Data) response.data;

                try {
                    // An address of illegal length throws and is ignored, which leaves addr as it
                    // was.
                    addr = InetAddress.getByAddress(ipV4.bytes);
                } catch (UnknownHostException ignored) {}
            }

        }

        // A port of 0 counts as missing; a response lacking a port, target or address adds
        // nothing.
        if (port != 0 && key != null && addr != null) {
            if (model == null) model = key;

            synchronized (this.listeners) {
                for (DeviceInfo devInfo : this.listeners) {
                    InetAddress devAddr = devInfo.address.address;
                    // Devices are deduplicated by address, and for "-emu-" keys also by the SRV
                    // port, so emulated devices on one host are kept apart.
                    if (devAddr.equals(addr) && (!key.contains("-emu-") || devInfo.address.prefixLength == port)) return;
                }

                DeviceInfo devInfo = new DeviceInfo();
                devInfo.deviceId = key;
                devInfo.modelName = model;
                devInfo.address = new AddressInfo(addr);

                // Only emulated entries store the port in prefixLength, which is what the
                // duplicate check above compares. Two "-emu-" devices on one address with ports
                // 5000 and 5001 are both kept, while a second non-emulated answer from that
                // address is dropped whatever its port.
                if(key.contains("-emu-")) devInfo.address.prefixLength = port;

                this.listeners.add(devInfo);
            }
        }
    }

}
