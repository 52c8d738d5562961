/*
 * Scene name list for the older protocol, stored as fixed 34-byte entries. SceneNamesReplyV190
 * extends it and reuses the entries list.
 */
package blob.legacy;

import blob.buffer.PacketBuffer;
import blob.effects.PresetEntry;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneNamesReplyV180 extends SysPacket
{
    /**
     * read appends to this list without clearing it, write emits it in list order, and
     * payloadLength depends on its size.
     */
    public List<PresetEntry> entries = new ArrayList<>();

    @Override
    public void read(PacketBuffer buffer)
    {
        super.read(buffer);
        // each entry takes 34 bytes: index, enabled flag, 14 name bytes, 18 skipped bytes
        int count = header.length / 34;
        // A trailing remainder under 34 bytes is ignored. For example, a length of 70 gives 2
        // entries.
        for(int i = 0; i < count; i++)
        {
            PresetEntry entry = new PresetEntry();
            entry.index = buffer.readByte();
            entry.enabled = buffer.readBoolean();
            entry.name = StringUtils.fromCString(buffer.readBytes(14));
            entries.add(entry);
            buffer.skipRead(18);
        }
    }

    @Override
    public PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        for(PresetEntry e : entries)
        {
            buffer.writeByte((byte) e.index);
            buffer.writeByte((byte) (e.enabled ? 1 : 0));
            // The 32 fixed bytes cover the 14 name bytes plus the 18 bytes that read skips, which
            // keeps each entry at 34.
            buffer.writeFixed(e.name.getBytes(), 32);
        }
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 15;
    }

    @Override
    public byte getSubtype()
    {
        return 12;
    }

    /**
     * Matches the 34-byte entry size used by read and write. For example, 3 entries give 102.
     */
    @Override
    public int payloadLength()
    {
        return 0 + entries.size() * 34;
    }

    @Override
    public String toString()
    {
        return "Scene names reply (v180)";
    }
}
