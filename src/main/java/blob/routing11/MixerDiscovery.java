/*
 * Finds consoles on the network and connects to them. PacketReceiver checks each UDP beacon for a
 * fixed prefix and a "DA" marker, reads a version, a UUID and at least four zero-terminated
 * strings, matches a known model by UUID or name, and passes a ConnectionInfo back through
 * onPacketParsed. onDeviceFound then connects the one shared ConsoleConnection and reads
 * mixer_name and mixer_version from its model. It reports failures as text through onHostAdded,
 * and a success as a ConnectionInfo carrying a new MessageDispatcher through onServiceRemoved.
 * onPacket enters the same path with only an address.
 */
package blob.routing11;

import blob.common.Uuid;
import blob.device10.ConnectionInfo;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.discovery.PayloadSender;
import blob.data.ByteBuffer2;
import blob.data.UIntBuffer;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import lombok.SneakyThrows;

import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for the UDP beacons of consoles and connects to the consoles found.
 */
public final class MixerDiscovery extends BaseDiscovery implements PacketListener {
    static final class PacketReceiver extends PayloadSender<PacketListener<ConnectionInfo>> {
        public PacketReceiver() {
            // The supplier returns an empty array, so this sender has no outgoing payloads and
            // only reacts to what it receives.
            super(new UdpTransport(53000, 47809), () -> new byte[0][]);
            activate();
        }

        @Override
        public final void onReceive(byte[] buffer, int offset, InetAddress senderAddress, int senderPort) {
            // The second callback argument is the received length, and it bounds the string scan
            // below.
            final int length = offset;
            if (length < 4) return;
            if (buffer[0] != (byte)0x55 || buffer[1] != (byte)0x43) return;

            var x = ByteBuffer2.LittleEndian;
            var b = new UIntBuffer(buffer);
            // Skips the two checked bytes and the two after them, so the little-endian version
            // starts at byte 4.
            b.skipRead(4);

            int protocolVersion = x.readInt32LE(b);
            String eth = b.readFixedString(2, StandardCharsets.US_ASCII);
            if (!"DA".equals(eth)) return;

            // Two integers and four more bytes are read past and not used.
            x.readInt32LE(b);
            x.readInt32LE(b);
            b.skipRead(4);

            Uuid uid = Uuid.fromBytes(b.readBytes(16));
            if (null == uid) return;

            // zero-terminated strings follow the fixed header
            List<String> str = new ArrayList<>();
            // i marks the start of the current string, and each zero byte closes one. For "A\0B\0"
            // the result is ["A", "B"]; bytes after the last zero are not collected.
            for (int i, p = i = b.getReadPos(); p < length; ++p) {
                if (buffer[p] == 0) {
                    String val = new String(buffer, i, p - i);
                    i = p + 1;
                    str.add(val);
                }
            }
            // At least four strings are needed because index 3 holds the serial.
            if (str.size() < 4) return;

            /** Device type search cascade. */
            String name = null;
            String series = str.get(0); // product name
            int type = -1;
            String oldSeries = str.get(2);
            String serial = str.get(3);
            // A UUID match wins and stops the search. A name match is recorded but the search
            // continues, so a later UUID match replaces it, and among several name matches the
            // last one wins.
            for (DeviceModels.DeviceModel entry : DeviceModels.listDevices()) {
                if (uid.equals(entry.uuid)) {
                    name = entry.name;
                    type = entry.index;
                    break;
                }
                if (series.equals(entry.name)) {
                    name = entry.name;
                    type = entry.index;
                }
            }

            if (name == null) {
                return;
            }

            var x1 = new ConnectionInfo(type, name);
            x1.address = senderAddress;
            x1.protocolVersion = protocolVersion;
            x1.serial = serial;
            // value is this discovery, set in the constructor, so the parsed info ends up in
            // onDeviceFound.
            value.onPacketParsed(x1);
        }
    }

    /**
     * Listener that receives UDP beacons
     */
    private final PacketReceiver listener = new PacketReceiver();
    /**
     * A single connection shared by every device found; each onDeviceFound reconnects this same
     * object.
     */
    private final ConsoleConnection connection = new ConsoleConnection();

    public MixerDiscovery(JsonObject config) {
        super(config);
        listener.setValue(this);
    }

    @SneakyThrows
    @Override
    public final void connect() {
        try {
            // A bind failure is rethrown with an added hint to close other apps that use the port;
            // other transport errors pass unchanged, and a SocketException is wrapped.
            listener.start(getAddress());
        }
        catch (TransportException ex) {
            if (ex.getCause() instanceof BindException) {
                throw new TransportException(ex.getMessage()+ "\nFully close any Universal Control apps.", ex);
            }
            throw ex;
        }
        catch (SocketException ex) {
            throw new TransportException(ex);
        }
    }

    @Override
    public final void onDeviceFound(ConnectionInfo ci) {
        var addressInfo = ci.copyAddress();

        try {
            // connect returns only after state.awaitHandshake(); the model read next comes from
            // the compressed section parsed during that time.
            connection.connect(addressInfo);
        }
        catch (TransportException | AbortedException ajax) {
            onHostAdded(ajax.getMessage());
            return;
        }

        var toc = connection.model.getPath("children.global.values");
        if (null == toc) {
            onHostAdded("Could not get console model");
            return;
        }

        String type = toc.getString("mixer_name", "");
        // The name is resolved here but checked only after the firmware test, so a missing
        // firmware is reported before an unknown model.
        int tt = resolvePort(type);

        // Firmware from the ConnectionInfo is preferred. When it is null, as it is for onPacket's
        // info, mixer_version from the model is used.
        String firmware = ci.firmware;
        if (null == firmware) {
            firmware = toc.getString("mixer_version", null);
        }
        if (null == firmware) {
            onHostAdded("Could not get firmware version");
            return;
        }

        if (-1 == tt) {
            onHostAdded("Could not map console model: " + type);
            return;
        }

        // The new dispatcher wraps the shared connection, which it later takes over as listener in
        // onCodec.
        var x = new ConnectionInfo(tt, type, firmware, addressInfo, new MessageDispatcher(connection));
        onServiceRemoved(x);
    }

    @Override
    public final void onPacket(AddressInfo address) {
        onDeviceFound(new ConnectionInfo(-1, null, null, address, null));
    }

    @Override
    public final void open() {
        listener.stop();
    }

    @Override
    public final void close() {
        listener.stop();
    }

    @Override
    public final void reset() {
        // Stops the beacon listener, then disconnects, which stops the ping timer, aborts both
        // transports and drops the model.
        listener.stop();
        connection.disconnect();
    }

    @Override
    public final int resolvePort(String name) {
        // Returns the index of the first model whose name matches exactly, or -1 if none does.
        for (DeviceModels.DeviceModel deviceModel : DeviceModels.listDevices()) {
            if (deviceModel.name.equals(name)) {
                return deviceModel.index;
            }
        }
        return -1;
    }

    @Override
    public final void onPacketParsed(Object o) {
        onDeviceFound((ConnectionInfo) o);
    }
}
