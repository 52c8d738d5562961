/*
 * Decodes and encodes a fixed 32-byte reply: three 4-byte address fields, one channel byte and a
 * 19-byte name. Both directions use the same order.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.packet.SysPacket;
import blob.util.StringUtils;

public final class RemoteInfoReply extends SysPacket {
    public byte[] ip;
    public byte[] mask;
    public byte[] gateway;
    public byte channel;
    public String name;

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        ip = buf.readBytes(4);
        mask = buf.readBytes(4);
        gateway = buf.readBytes(4);
        channel = buf.readByte();
        // The name always occupies 19 bytes on the wire, so 4 + 4 + 4 + 1 + 19 gives the 32 in
        // payloadLength.
        name = StringUtils.fromCString(buf.readBytes(19));
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        // ip, mask, gateway and name have no defaults and must be set before write; getBytes is
        // called on name.
        buf.writeBytes(ip);
        buf.writeBytes(mask);
        buf.writeBytes(gateway);
        buf.writeByte(channel);
        buf.writeFixed(name.getBytes(), 19);
        return buf;
    }

    @Override
    public final int getType() {
        return 28;
    }

    @Override
    public final byte getSubtype() {
        return 12;
    }

    @Override
    public final int payloadLength() {
        return 32;
    }

    @Override
    public final String toString() {
        return "Remote info reply";
    }
}
