package blob.ew3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connection2.ConnectionState;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.platform.AppEnvironment;
import blob.rfdevice.RfDevice;
import blob.session5.SessionManager;
import blob.transport.DatagramTransport;
import blob.transport.Listener;
import blob.transport.Router;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** A receiver's JSON-over-UDP session as ew3.DeviceDiscovery starts it: queries for name and product, a model picked from the product, the subscription, then replies (nested JSON leaves) dispatched into the channels. */
class ReceiverDeviceTest {

    /** The datagram socket, recorded: what is sent is kept as text. */
    private static final class RecordingTransport implements DatagramTransport {
        final List<String> sent = new ArrayList<>();

        @Override public void sendPacket(DatagramPacket data) {
            sent.add(new String(data.getData(), data.getOffset(), data.getLength(), StandardCharsets.US_ASCII));
        }
        @Override public void startTransport() {}
        @Override public void connect(InetAddress remoteHost) {}
        @Override public void stop() {}
        @Override public void send(byte[] data) {}
        @Override public void write(byte[] data) {}
        @Override public void setListener(Listener lis) {}
        @Override public InetAddress getAddress() { return null; }
        @Override public void setNetworkInterface(NetworkInterface iface) {}
        @Override public void setLocalPort(int localPort) {}
        @Override public void setPort(int port) {}
        @Override public void setBufferSize(int bufferSize) {}
        @Override public void setExtraAddress(InetAddress address) {}
        @Override public InetAddress getLocalAddress() { return null; }
        @Override public int getLocalPort() { return 0; }
        @Override public int getPort() { return 45; }
    }

    private static void receive(ReceiverDevice device, String json) throws Exception {
        byte[] bytes = (json + "\n\0\0").getBytes(StandardCharsets.US_ASCII);
        device.onReceive(bytes, bytes.length, InetAddress.getLoopbackAddress(), 45);
    }

    /** The subscription's paths, "interval path" each, sorted. */
    private static List<String> subscribed(String json) throws Exception {
        List<String> paths = new ArrayList<>();
        DevsonArray entries = new JsonParser().parse(json).getPath("osc.state").get("subscribe");
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.getObject(i);
            assertEquals("0 30", entry.getObject("#").getInt("max", -1) + " " + entry.getObject("#").getInt("lifetime", -1));
            leaves(entry, entry.getObject("#").getInt("min", -1) + " ", paths);
        }
        Collections.sort(paths);
        return paths;
    }

    private static void leaves(JsonObject node, String prefix, List<String> paths) {
        for (Map.Entry<String, DevsonArray> entry : node) {
            if (entry.getKey().equals("#")) continue;
            JsonObject child = entry.getValue().getObject(0);
            if (child == null) paths.add(prefix + entry.getKey());
            else leaves(child, prefix + entry.getKey() + "/", paths);
        }
    }

    private static ReceiverDevice connect(RfDevice config, RecordingTransport socket) {
        if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the connection timer's executor
        config.settings.deviceId = "127.0.0.1";
        ReceiverDevice device = new ReceiverDevice(config, new DeviceDiscovery(), new Router(socket));
        device.timeout(); // the route is set up, then name and product are asked for
        return device;
    }

    @Test
    void handshakeThenRepliesReachTheChannels() throws Exception {
        RecordingTransport socket = new RecordingTransport();
        RfDevice config = new RfDevice();
        ReceiverDevice device = connect(config, socket);
        assertEquals(List.of("{\"device\":{\"name\":null}}", "{\"device\":{\"identity\":{\"product\":null}}}"), socket.sent);

        receive(device, "{\"rx1\":{\"name\":[\"Early\"]}}");
        receive(device, "{\"device\":{\"name\":[\"Stage Rx\"],\"identity\":{\"product\":[\"EWDX2CH\"]}}}");
        assertEquals(ConnectionState.CONNECTED, device.getState().getValue().state);
        assertEquals("Stage Rx", config.name.getValue());
        assertEquals(2, config.channels.size());
        assertEquals("", config.channels.get(0).label.getValue());
        assertEquals(3, socket.sent.size());
        assertEquals(List.of("250 m/rx1/af", "250 m/rx1/divi", "250 m/rx1/rssi", "250 m/rx2/af", "250 m/rx2/divi", "250 m/rx2/rssi",
                "5000 mates/tx1/battery/gauge", "5000 mates/tx2/battery/gauge",
                "5000 rx1/frequency", "5000 rx1/gain", "5000 rx1/mute", "5000 rx1/name",
                "5000 rx2/frequency", "5000 rx2/gain", "5000 rx2/mute", "5000 rx2/name"), subscribed(socket.sent.get(2)));

        receive(device, "{\"rx1\":{\"name\":[\"Lead Vox\"],\"mute\":[true],\"gain\":[12]},\"rx2\":{\"name\":[\"Guitar\"]},\"m\":{\"rx2\":{\"divi\":[2]}}}");
        assertEquals("Lead Vox", config.channels.get(0).label.getValue());
        assertEquals(true, config.channels.get(0).muted.getValue());
        assertEquals(12f, config.channels.get(0).volume.getValue());
        assertEquals("Guitar", config.channels.get(1).label.getValue());
        assertArrayEquals(new byte[] {0, 1}, config.channels.get(1).data.getValue());
    }

    @Test
    void productPicksTheModelAndItsMeterFormat() throws Exception {
        RecordingTransport socket = new RecordingTransport();
        RfDevice unknown = new RfDevice();
        ReceiverDevice device = connect(unknown, socket);
        receive(device, "{\"device\":{\"name\":[\"Rack\"],\"identity\":{\"product\":[\"XYZ1\"]}}}");
        assertEquals(ConnectionState.ERROR, device.getState().getValue().state);
        assertEquals(2, socket.sent.size());

        socket.sent.clear();
        RfDevice em = new RfDevice();
        device = connect(em, socket);
        receive(device, "{\"device\":{\"name\":[\"Rack\"],\"identity\":{\"product\":[\"em6000\"]}}}");
        assertEquals(ConnectionState.CONNECTED, device.getState().getValue().state);
        assertEquals(List.of("250 mm", "5000 rx1/audio_mute", "5000 rx1/carrier", "5000 rx1/name", "5000 rx1/skx/battery", "5000 rx1/skx/gain",
                "5000 rx2/audio_mute", "5000 rx2/carrier", "5000 rx2/name", "5000 rx2/skx/battery", "5000 rx2/skx/gain"), subscribed(socket.sent.get(2)));

        receive(device, "{\"mm\":[[1,255,215,0,1,0,0,255,0],[1,255,215,0,0,1,0,255,0]]}");
        assertArrayEquals(new byte[] {1, 0}, em.channels.get(0).data.getValue());
        assertArrayEquals(new byte[] {0, 1}, em.channels.get(1).data.getValue());
        receive(device, "{\"mm\":[[1,255,215,0,0,1,0,255],[1,255,215,0,0,0,0,255,0]]}");
        assertArrayEquals(new byte[] {1, 0}, em.channels.get(0).data.getValue());
        assertArrayEquals(new byte[] {0, 0}, em.channels.get(1).data.getValue());
    }
}
