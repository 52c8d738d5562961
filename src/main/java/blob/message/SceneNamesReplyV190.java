/*
 * Newer scene name list that replaces the 34-byte entries of SceneNamesReplyV180 with 40-byte ones
 * behind 2 lead bytes. Each entry holds a 2-byte index and 5 padding bytes. It keeps the parent's
 * type 15 but uses subtype 22, which DefaultPacketContext maps to this class.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.effects.PresetEntry;
import blob.legacy.SceneNamesReplyV180;
import blob.packet.SysHeader;
import blob.util.StringUtils;

public final class SceneNamesReplyV190 extends SceneNamesReplyV180
{
    public byte mode;
    public byte sceneCount;

    @Override
    public final void read(PacketBuffer buffer)
    {
        // The lead bytes are stored as mode and sceneCount, while write emits the short 1 in their
        // place.
        mode = buffer.readByte();
        sceneCount = buffer.readByte();
        // For example, header.length 82 gives (82 - 2) / 40 = 2 entries.
        int count = (header.length - 2) / 40;

        for(int i = 0; i < count; i++)
        {
            PresetEntry entry = new PresetEntry();
            entry.index = buffer.readShort();
            entry.enabled = buffer.readBoolean();
            // Entry layout: 2 index bytes, 1 flag byte, 5 skipped, 14 name bytes, then 18 skipped,
            // for 40 in total.
            buffer.skipRead(5);
            entry.name = StringUtils.fromCString(buffer.readBytes(14));
            entries.add(entry);
            buffer.skipRead(18);
        }
    }

    @Override
    public final PacketBuffer write()
    {
        // Uses buildHeader rather than super.write, because the parent's write would append its
        // own 34-byte entries.
        PacketBuffer buffer = buildHeader();
        buffer.writeShort(1);
        for(PresetEntry e : entries)
        {
            buffer.writeShort(e.index);
            buffer.writeByte((byte) (e.enabled ? 1 : 0));
            buffer.writeZeros(5);
            buffer.writeFixed(e.name.getBytes(), 32);
        }
        return buffer;
    }

    @Override
    public final byte getSubtype()
    {
        return 22;
    }

    @Override
    public final int payloadLength()
    {
        return 2 + entries.size() * 40;
    }

    @Override
    public final String toString()
    {
        return "Scene names reply (v190)";
    }
}
