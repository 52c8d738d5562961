/*
 * Extends the four-byte header with a 7-byte name field holding up to 6 name bytes, so size is 11.
 */
package blob.packet2;

import blob.buffer.PacketBuffer;
import blob.messages.RequestMessage;
import blob.util.StringUtils;

public final class NameMessage extends BaseHeader {

    public String name;

    @Override
    public final void write(PacketBuffer buffer) {
        super.write(buffer);

        byte[] nameBytes = name.getBytes();
        // Names longer than 6 bytes are cut.
        int nameLen = Math.min(6, nameBytes.length);

        buffer.writeBytes(nameBytes, nameLen);
        // Zero-fills the rest of the 7 bytes, so at least one zero follows the name: "AB" gets 5
        // zeros, and "ABCDEFGH" is cut to "ABCDEF" plus 1 zero. name must be non-null.
        buffer.writeZeros(7 - nameLen);
    }

    @Override
    public final void readFrom(RequestMessage msg, PacketBuffer buffer) {
        super.readFrom(msg, buffer);

        int nameLen = 6;
        byte[] nameBytes = buffer.readBytes(nameLen);
        // Discards the seventh byte; truncateAtNull then drops the zero padding of shorter names.
        buffer.readBytes(7 - nameLen);
        String rawName = new String(nameBytes);
        name = StringUtils.truncateAtNull(rawName);
    }

    @Override
    public final int size() {
        return super.size() + 7;
    }
}
