/*
 * Turns each system frame into the packet the context registers for its kind, or for its sub-code
 * under kind 4, and hands codec frames to the handler.
 */
package blob.parser;

import blob.data.ByteBuffer2;
import blob.message.DspHeader;
import blob.packet.PacketContext;
import blob.packet.SysPacket;
import blob.packet.SysSubPacket;

public final class ExtendedParser extends ParserBase {

    public ExtendedParser(PacketContext packetContext) {
        super(150,packetContext);
    }

    @Override
    protected final void onFrame() {
        SysPacket packet = selectPacket();

        packet.header = sysPacket.header;

        packet.read(buffer);
        // size() is 4 plus payload length (marker, kind, two length bytes, payload), e.g. 12 bytes
        // for an 8-byte payload.
        buffer.compact(packet.header.size());

        handler.onPacket(packet);
    }

    @Override
    protected final void onData() {
        codec.read(buffer);
        ByteBuffer2 base = buffer;
        DspHeader codecHeader = codec.header;
        // 9 bytes: the -9 type byte plus the 8 bytes the codec frame spans.
        base.compact(9);
        handler.onCodec(codec);
    }


    private SysPacket selectPacket() {
        byte kind = sysPacket.header.kind;

        if (kind == 4 /* SUB */) {
            // Peeks the sub-code as 0 to 255, stepping back so packet.read still sees it.
            int sub = buffer.readByte() & 255;
            buffer.skipRead(-1);

            SysPacket packet = context.lookupWithArg(kind, sub);

            if (packet != null) return packet;

            return new SysSubPacket();
        }

        SysPacket packet = context.lookupWithArg(kind, -1);

        if (packet != null) return packet;

        return sysPacket;
    }

}
