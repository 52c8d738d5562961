/*
 * Header written in front of every Message body. After the PacketHeader bytes it writes 0x7F, the
 * kind and a four-byte length. readFrom reads the kind and the length only.
 */
package blob.messages;

import blob.buffer.PacketBuffer;
import blob.packet.PacketHeader;

public final class RequestMessage extends PacketHeader {
    public byte kind;
    public int length;

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf;
        (buf = super.write()).writeByte((byte)0x7F);
        buf.writeByte(kind);
        buf.writeInt(length);
        return buf;
    }

    public final void readFrom(PacketBuffer buf) {
        kind = buf.readByte();
        // The length is read as unsigned and cast to int, so any value above Integer.MAX_VALUE
        // becomes negative.
        length = (int)buf.readUnsignedInt();
    }

    @Override
    public final int size() {
        // The 6 covers the 0x7F byte, the kind byte and the four-byte length. For example, a
        // ValueMessage with length 2 gives 8.
        return length + 6;
    }
}
