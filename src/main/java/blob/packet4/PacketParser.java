/*
 * For each datagram it reads the header, builds a packet for its type, decodes the body and hands
 * the packet to the listener.
 */
package blob.packet4;

import blob.data.LongBuffer;
import blob.devices.DeviceDiscovery;
import blob.netinfo.PacketListener;

public final class PacketParser {
    private final PacketListener<Packet> listener;
    /**
     * Reused by every feed, so a packet's header is overwritten when the next datagram arrives.
     */
    private final Header header = new Header();
    private Packet packet;

    public PacketParser(DeviceDiscovery l) {
        listener = l;
    }

    public final void feed(byte[] arr) {
        LongBuffer b = new LongBuffer(arr);
        header.read(b);

        packet = createPacket(header.type);
        // Any type other than 7 is dropped without a callback.
        if (packet == null) return;
        packet.decode(b);

        listener.onPacketParsed(packet);
    }

    private ParamPacket createPacket(int type) {
        if (type == 7) return new ParamPacket(header);
        else return null;
    }
}
