/*
 * FX preset list reply made of a 2-byte lead followed by 22-byte entries. Each entry holds a
 * 2-byte id, a type byte, a 17-byte name and 2 trailing bytes. The entries are read into presets
 * and written back in the same layout.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.effects.EffectPreset;
import blob.effects.Preset;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class FxPresetsReply extends SysPacket
{
    public final List<EffectPreset> presets = new ArrayList<>();

    @Override
    public final void read(PacketBuffer buffer)
    {
        // The lead bytes are skipped here, and write always emits the short 1 in their place.
        buffer.skipRead(2);

        // For example, header.length 46 gives (46 - 2) / 22 = 2 entries, and a shorter remainder
        // is ignored.
        int count = (header.length - 2) / 22;

        for(int i = 0; i < count; i++)
        {
            EffectPreset preset = new EffectPreset();
            preset.presetId = buffer.readShort();
            preset.presetType = buffer.readByte() & 0xFF;
            preset.presetName = StringUtils.fromCString(buffer.readBytes(17));
            // These 2 bytes are not kept; write refills them as part of its 19-byte name field.
            buffer.skipRead(2);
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
            byte[] name = preset.presetName.getBytes();
            // Pads name to 17 bytes plus the 2 trailing bytes, giving 22 per entry; names over 19
            // bytes are cut to keep that size.
            buffer.writeFixed(name, 17 + 2);
        }
        return buffer;
    }

    @Override
    public final int getType()
    {
        return 11;
    }

    @Override
    public final byte getSubtype()
    {
        return 26;
    }

    @Override
    public final int payloadLength()
    {
        // For example, 2 presets give 46, the length read needs for 2 entries.
        return 2 + presets.size() * 22;
    }

    @Override
    public final String toString()
    {
        return "FX Presets (" + presets.size() + ")";
    }
}
