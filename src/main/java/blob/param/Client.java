package blob.param;

import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.schema.ParamDefinition;
import blob.schema.GroupInstance;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.protocol2.EventPacket;
import blob.protocol2.Packet;
import blob.protocol2.PacketFactory;
import blob.protocol2.PacketReader;
import blob.protocol2.Value;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.DatagramTransport;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.Listener;
import blob.common.Pair;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.List;

public final class Client extends AbstractConnection<Client> implements PacketListener, PacketHandler.Listener {

    public ParamListener listener = new ParamListener() {
        @Override
        public final void onPacketParsed(Packet pck0) {
            var packet = pck0;
        }

        @Override
        public final void onBytes(byte[] buf, int sz) {
        }

        @Override
        public final void onCodec(GroupInstance root) {
        }

        @Override
        public final void onValueReceived(String fullPath, Object data) {
        }
    };
    InetAddress localAddress = InetAddress.getLoopbackAddress();
    public final ConnectedTransport tcp = SocketFactory.createTcpSocket(50368);
    private final DatagramTransport udp = SocketFactory.createUdpSocketWithPort(50272, 50272);

    private final PacketReader streamReader = new PacketReader();
    private final TimedSender keepAlive = new TimedSender(tcp, this, 5000, 2000) {
        @Override
        public final byte[] buildPayload() {
            return EventPacket.createPropertyRequest("KeepAlive", "").serialize().getData();
        }
    };
    final ParamTree valueStore = new ParamTree();
    private final PacketFactory requestFactory = new PacketFactory();
    private final PacketHandler packetHandler = new PacketHandler(this, requestFactory, valueStore, this);
    private final ListenerAdapter listenerAdapter = new ListenerAdapter();

    final class ListenerAdapter implements PacketHandler.Listener {
        @Override
        public final void onValueReceived(String fullPath, Object data) {
            Client.this.onValueReceived(fullPath, data);
        }

        @Override
        public final void onEntry(ParamDefinition codec, GroupInstance root, ParamPath path) {
            if (codec.name.equals("Property")) {
                var store = Client.this.valueStore;
                store.publish(root, path, (v0, v1) -> {
                    if (v0.equals("Property/Specification/Unit/ProductName")) {
                        productName = (String) v1.value;
                        return;
                    }
                    if (v0.equals("Property/Specification/Unit/ProtocolVersion")) {
                        protocolVersion = (String) v1.value;
                        return;
                    }
                    if (v0.equals("Property/Specification/Unit/FirmwareVersion")) {
                        firmwareVersion = (String) v1.value;
                    }
                });
                Client.this.packetHandler.listener = Client.this;
                Client.this.state.setStatus(100);
            }
        }
    }

    public Client() {
        udp.setBufferSize(2000);
        udp.setListener(new Listener() {
            @Override
            public final void onReceive(byte[] data, int length, InetAddress from, int port) {
                var senderIp = from;
                if (senderIp.equals(localAddress)) {
                    listener.onBytes(data, length);
                }
            }

            @Override
            public final void onClosed() {
            }
        });
        streamReader.listener = this;
        tcp.setListener(this);
        tcp.setBufferSize(1200);

        state.transports = new Transport[]{tcp, udp};
    }

    public final InetAddress getLocalAddress() {
        return tcp.getAddress();
    }

    public final void joinMulticast(NetworkInterface iface) {
        udp.setNetworkInterface(iface);
        udp.setLocalPort(50240);
        udp.setPort(50240);
        try {
            udp.connect(InetAddress.getByName("239.192.0.164"));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public final void connect(AddressInfo info) throws AbortedException, TransportException {
        this.localAddress = info.address;
        packetHandler.listener = listenerAdapter;
        state.setStatus(1);
        state.startTcp(info.address);
        udp.startTransport();
        keepAlive.start();
        var packet = packetHandler;
        packet.sendProperty("MPRO", "Property");
        state.awaitHandshake();
    }

    public String productName;
    String protocolVersion;
    public String firmwareVersion;

    public final void sendProperty(String key, String value) {
        valueStore.addPair(key, value);
        packetHandler.sendProperty(key, value);
    }

    public final void sendValues(List<Pair<String, Object>> values) {
        var data = valueStore.buildTree(values);
        var buf = data.definition.encode(data.root);
        // Find command path
        var rootKey = valueStore.findValueByKey(data.definition.name);
        // Serialize packet
        var packet = requestFactory.createWrite(rootKey, data.definition.name, data.path, buf);
        send(packet.serialize().getData());
    }

    public final void sendValue(String key, Value.ArrayValue value) {
        var path = valueStore.parsePath(key);
        if (path == null) {
            return;
        }
        var rootKey = valueStore.findValueByKey(path.name);
        if (rootKey == null) {
            return;
        }
        // Serialize packet
        var packet = requestFactory.createWrite(rootKey, path.name, path, value);
        send(packet.serialize().getData());
    }

    @Override
    public final void execute() {
        keepAlive.stop();
        state.abort();
    }

    /** Same as execute: stops the keep-alive and disconnects. */
    public final void disconnect() {
        execute();
    }

    @Override
    public final void onReceive(byte[] buf, int sz, InetAddress sender, int port) {
        streamReader.read(buf, 0, sz);
    }

    private void handlePacket(Packet packet) {
        if (packet.command.equals("EEVT")) {
            keepAlive.lastSendNanos = System.nanoTime();
            return;
        }
        packetHandler.handlePacket(packet);
        listener.onPacketParsed(packet);
    }

    @Override
    public final void onEntry(ParamDefinition codec, GroupInstance root, ParamPath path) {
        valueStore.publish(root, path, (v0, v1) -> onValueReceived(v0, v1.value));
        listener.onCodec(root);
    }

    @Override
    public final void onValueReceived(String fullPath, Object data) {
        listener.onValueReceived(fullPath, data);
    }

    public final void send(byte[] data) {
        tcp.send(data);
    }

    @Override
    public final void onPacketParsed(Object pck0) {
        handlePacket((Packet) pck0);
    }
}
