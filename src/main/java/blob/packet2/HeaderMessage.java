/*
 * Replaces the inherited four-byte header with a packed three-byte form of index, kind and extra,
 * with no padding and no call to the base layout.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class HeaderMessage extends ExtendedMessage {

    @Override
    public final void write(PacketBuffer buffer) {
        buffer.writeByte((byte) index);
        buffer.writeByte(kind);
        buffer.writeByte((byte) extra);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        // Masking gives 0 to 255, so a byte 0xFF reads as 255 rather than -1.
        index = buffer.readByte() & 0xFF;
        kind = buffer.readByte();
        extra = buffer.readByte() & 0xFF;
    }

    @Override
    public final int size() {
        return 3;
    }
}
