/*
 * Message whose payload is an arbitrary byte array. MessageRegistry.create returns it for codes
 * that have no registration.
 */
package blob.messages;

import blob.buffer.PacketBuffer;

public class BytesMessage extends Message {
    public byte[] data;

    public BytesMessage(byte kind) {
        super(kind);
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        if (data != null) {
            buf.writeBytes(data);
        }
        return buf;
    }

    @Override
    public final boolean decode(PacketBuffer buf) {
        // header must already be set, and its length decides how many bytes are read.
        data = buf.readBytes(header.length);
        return true;
    }

    @Override
    protected final int payloadSize() {
        // Null data counts as an empty payload, so the header carries length 0 and nothing follows
        // it.
        if (data == null) {
            return 0;
        } else {
            return data.length;
        }
    }
}
