/*
 * Wraps a Packet in a message that puts three bytes, source id, destination id and method, ahead
 * of the payload. On write, the base message output is followed by those bytes and then the
 * payload's own write. On decode, the destination and method pick the payload class from the
 * registry, and the payload then reads the rest, bounded by the outer header's length. payload
 * must be set before write or payloadSize.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.Message;
import blob.util.StringUtils;

public final class SubMessageWrapper<T extends Packet> extends Message {

    public byte srcId;
    public byte dstId;

    public byte method;

    public T payload;

    protected final MessageRegistry registry;

    public SubMessageWrapper(byte kind, MessageRegistry registry) {
        super(kind);
        this.registry = registry;
    }

    @Override
    public final PacketBuffer write() {
        final PacketBuffer buffer = super.write();

        buffer.writeByte(srcId);
        buffer.writeByte(dstId);
        buffer.writeByte(method);

        payload.write(buffer);
        return buffer;
    }

    @Override
    public final boolean decode(PacketBuffer buffer) {

        srcId = buffer.readByte();
        dstId = buffer.readByte();
        method = buffer.readByte();

        // The cast is unchecked because of erasure, so a packet of the wrong type only fails where
        // it is used as T.
        payload = (T) registry.createMessage(dstId, method);
        if (payload == null) {
            new StringBuilder("Unknown sub message: From ")
                    .append(StringUtils.toHexLiteral((int) srcId)).append(" to ").append(StringUtils.toHexLiteral((int) dstId))
                    .append(", method: ")
                    .append(StringUtils.toHexLiteral((int) method))
                    .append(" (")
                    .append(header.length - 3)
                    .append(" bytes sub-payload)");
            // An unknown destination and method pair returns false before any payload bytes are
            // read.
            return false;
        }

        // Payloads get the outer header so they can bound their reads by its length, which the
        // code treats as 3 bytes more than the sub-payload.
        payload.readFrom(header, buffer);

        return true;
    }

    @Override
    public final int payloadSize() {
        // Counts the three id and method bytes plus the payload's own size.
        return 3 + payload.size();
    }
}
