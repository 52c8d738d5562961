/*
 * Finds devices over UDP and connects to them. DiscoveryListener sends a fixed payload on UDP port
 * 8088 and parses JSON replies into a ConnectionInfo that holds the model, the serial and the host
 * of the first URL. That info returns through onPacketParsed to onServiceAdded. onPacket later
 * connects the single DeviceClient to the address and reports a ConnectionInfo with the resolved
 * model number, the firmware and a new DeviceSession through onServiceRemoved. open, close and
 * reset all stop discovery; reset also aborts the client.
 */
package blob.tt;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.discovery.BaseDiscovery;
import blob.discovery.PayloadSender;
import blob.device10.ConnectionInfo;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class DeviceService extends BaseDiscovery implements PacketListener {
    private final DeviceClient client;

    private final DiscoveryListener discovery;

    public DeviceService(JsonObject config) {
        super(config);

        this.client = new DeviceClient();
        this.discovery = new DiscoveryListener();

        // The listener reports parsed replies back to this service through its value field.
        discovery.setValue(this);
    }

    @Override
    public final void connect() throws TransportException {
        try {
            discovery.start(getAddress());
        } catch (SocketException e) {
            throw new TransportException(e);
        }
    }

    @Override
    public final void onPacket(AddressInfo info) throws AbortedException, TransportException {
        // model and firmware are read from the client as soon as connect returns; the same
        // DeviceClient instance serves every packet.
        client.connect(info);

        String model = client.model;

        int version = resolvePort(model);

        onServiceRemoved(new ConnectionInfo(version, model, client.firmware, info, new DeviceSession(client)));
    }

    @Override
    public final int resolvePort(String modelName) {
        // Names are matched ignoring case; for example, "ui16" gives 1, and any other name, null
        // included, gives -1.
        if ("Ui24".equalsIgnoreCase(modelName)) {
            return 2;
        } else if ("Ui16".equalsIgnoreCase(modelName)) {
            return 1;
        } else if ("Ui12".equalsIgnoreCase(modelName)) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public final void open() {
        discovery.stop();
    }

    @Override
    public final void close() {
        discovery.stop();
    }

    @Override
    public final void reset() {
        discovery.stop();
        client.execute();
    }

    @Override
    public final void onPacketParsed(Object packet) {
        onServiceAdded((ConnectionInfo) packet);
    }

    static final class DiscoveryListener extends PayloadSender<PacketListener<ConnectionInfo>> {
        public DiscoveryListener() {
            super(new UdpTransport(8088), () -> {
                byte[] payload = "helloui-v1!".getBytes();
                return new byte[][] { payload };
            });
            activate();
        }

        @Override
        public final void onReceive(byte[] buffer, int length, InetAddress source, int port) {
            // A malformed URL or an unresolvable host throws an IOException subclass, and the
            // reply is dropped.
            try {
                String json = new String(buffer, 0, length, StandardCharsets.UTF_8);

                JsonObject payload = new JsonParser().parse(json);
                String modelName = payload.getString("model", null);
                String serial = payload.getString("serial", null);

                String[] urls = payload.getStringArray("urls", new String[0]);
                // A reply with no urls is ignored; only the first URL's host is resolved and used.
                if (urls.length == 0) return;

                URL url = new URL(urls[0]);

                InetAddress ip = InetAddress.getByName(url.getHost());

                // The first argument is -1 and firmware is null at discovery time; onPacket fills
                // in real values after connecting.
                ConnectionInfo info = new ConnectionInfo(-1, modelName, null, serial, new AddressInfo(ip), null);
                value.onPacketParsed(info);
            } catch (UnsupportedEncodingException ignored) {
            } catch (IOException e) {
            }
        }
    }

}
