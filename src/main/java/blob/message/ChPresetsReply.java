/*
 * Channel preset list reply made of a 2-byte lead followed by 20-byte entries. Each entry holds a
 * 2-byte id, a type byte and a 17-byte name. read decodes the entries into presets, and write
 * encodes them back in the same layout.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.effects.Preset;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChPresetsReply extends SysPacket
{
    /**
     * read appends to this list and never clears it.
     */
    public final List<Preset> presets = new ArrayList<>();

    @Override
    public final void read(PacketBuffer buffer)
    {
        // The 2-byte lead is skipped here, and write always emits the short 1 in its place.
        buffer.skipRead(2);

        // The entry count comes from the remaining length. For example, header.length 62 gives (62
        // - 2) / 20 = 3 entries, and a shorter remainder is ignored.
        int count = (header.length - 2) / 20;

        for(int i = 0; i < count; i++)
        {
            Preset preset = new Preset();
            preset.presetId = buffer.readShort();
            // Masked to 0..255, so type bytes above 127 do not turn negative.
            preset.presetType = buffer.readByte() & 0xFF;
            preset.presetName = StringUtils.fromCString(buffer.readBytes(17));
            presets.add(preset);
        }
    }

    @Override
    public final PacketBuffer write()
    {
        PacketBuffer buffer = super.write();
        buffer.writeShort(1);

        for(Preset preset : presets)
        {
            buffer.writeShort(preset.presetId);
            buffer.writeByte((byte) preset.presetType);
            byte[] nameBytes = preset.presetName.getBytes();
            if(nameBytes.length > 17)
                nameBytes = Arrays.copyOf(nameBytes, 17);
            // Pads each name to 17 bytes; longer names are cut to 17 bytes to keep
            // the 20-byte entry size.
            int remain = 17 - nameBytes.length;
            buffer.writeBytes(nameBytes);
            buffer.writeZeros(remain);
        }
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 40;
    }

    @Override
    public final byte getSubtype()
    {
        return 27;
    }

    @Override
    public final int payloadLength()
    {
        // Matches what write emits: 2 bytes plus 20 per preset. For example, 3 presets give 62,
        // the length read needs for 3 entries.
        return 2 + presets.size() * 20;
    }

    @Override
    public final String toString()
    {
        return "Ch Presets (" + presets.size() + ")";
    }
}
