/*
 * System packet of subtype 0x03 carrying one codec frame as a fixed 8-byte payload, converting
 * between that payload and the codec's own framing, which has one leading byte more.
 */
package blob.packet;

import blob.buffer.PacketBuffer;
import blob.message.DspPacket;
import blob.message.DefaultPacketContext;

public final class SysDspPacket extends SysPacket {

    public final DspPacket codec;

    /**
     * Takes the codec from the context and has it attach itself there.
     */
    public SysDspPacket(DefaultPacketContext context) {
        codec = context.getCodec();
        codec.accept(context);
    }

    @Override
    public final void read(PacketBuffer buffer) {
        super.read(buffer);

        // Note: Codec expects an extra leading byte in the buffer here

        byte [] data = buffer.readBytes(8);
        // Index 0 stays zero and the 8 bytes land at 1 to 8; skipRead(1) then starts the codec
        // after that byte.
        byte [] tdata = new byte[9];
        System.arraycopy(data, 0, tdata, 1, data.length);

        PacketBuffer frame = new PacketBuffer(tdata);
        frame.skipRead(1);
        codec.read(frame);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buffer = super.write();
        byte[] data = codec.write().getData();

        // Note: Skip the extra leading byte
        buffer.writeBytes(data, 1, data.length - 1);

        return buffer;
    }

    @Override
    public final int getType() {
        return 0x1e;
    }

    @Override
    public final byte getSubtype() {
        return 0x03;
    }

    @Override
    protected final int payloadLength() {
        return 8;
    }

    @Override
    public final String toString() {
        return "SysDSP: " + codec.toString();
    }

}
