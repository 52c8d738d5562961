package blob.legacy;

import blob.buffer.PacketBuffer;
import blob.message.RenameRequest;

/**
 * Rename request with a fixed 34-byte payload in the older protocol.
 */
public final class RenameRequestV180 extends RenameRequest
{
    /**
     * Writes the older 34-byte entry, as in SceneNamesReplyV180: 1 index byte, 1 flag byte, 32
     * label bytes.
     */
    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buf = buildHeader();
        buf.writeByte((byte) index);
        buf.writeByte((byte) (enabled ? 1 : 0));
        buf.writeFixed(label.getBytes(), 32);
        return buf;
    }

    @Override
    public final int payloadLength()
    {
        return 34;
    }
}
