package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;

public final class MediumIntMessage extends ExtendedMessage {

    @Override
    public final void write(PacketBuffer buffer) {
        super.write(buffer);

        // Four bytes then a constant 1 in four bytes: the eight bytes size declares after the header.
        buffer.writeInt(extra);
        buffer.writeInt(1);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        super.readFrom(msg, buffer);

        // Only the low 24 bits are kept, so a read value lies in 0 to 0xFFFFFF.
        extra = (int) (0xFF_FF_FFL & buffer.readUnsignedInt());
        buffer.readUnsignedInt();
    }

    @Override
    public final int size() {
        return super.size() + 8;
    }
}
