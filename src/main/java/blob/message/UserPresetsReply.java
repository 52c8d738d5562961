/*
 * Decodes and encodes a list of preset records. After the header, read skips a 2-byte prefix, then
 * parses one record for each full 22 bytes of header.length, giving an id, an active flag, a type,
 * flags and an 8-byte name. write emits a prefix short of 1 and then each preset with a 17-byte
 * name field, so both directions use 22 bytes per record. payloadLength counts 22 per preset plus
 * the 2-byte prefix.
 */
package blob.message;

import blob.buffer.PacketBuffer;
import blob.effects.FlaggedPreset;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import blob.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

public final class UserPresetsReply extends SysPacket {
    /**
     * read appends to this list and never clears it.
     */
    public final List<FlaggedPreset> presets = new ArrayList<>();

    @Override
    public final void read(PacketBuffer buf) {
        super.read(buf);
        buf.skipRead(2);

        // Integer division drops any partial record; for example, a header length of 68 gives 3
        // records (66 bytes), which matches payloadLength for 3 presets.
        for (int j = 0; j < header.length / 22; ++j) {
            FlaggedPreset list = new FlaggedPreset();
            list.presetId = buf.readShort();
            list.active = buf.readByte() != 0;
            list.presetType = buf.readByte();
            list.flags = buf.readByte();
            list.presetName = StringUtils.fromCString(buf.readBytes(8));
            // 2 + 1 + 1 + 1 + 8 + 9 = 22, so each loop pass consumes exactly one record.
            buf.skipRead(9);
            this.presets.add(list);
        }
    }

    @Override
    public final PacketBuffer write() {
        PacketBuffer buf = super.write();
        buf.writeShort(1);

        for (FlaggedPreset list : presets) {
            buf.writeShort(list.presetId);
            buf.writeByte((byte) (list.active ? 1 : 0));
            buf.writeByte((byte) list.presetType);
            buf.writeByte((byte) list.flags);
            // The 17-byte name field covers the 8 name bytes plus the 9 that read skips.
            buf.writeFixed(list.presetName.getBytes(), 17);
        }
        return buf;
    }

    @Override
    public final int getType() {
        return 13;
    }

    @Override
    public final byte getSubtype() {
        return 24;
    }

    @Override
    public final int payloadLength() {
        return 22 * this.presets.size() + 2;
    }

    @Override
    public final String toString() {
        return "User Presets (" + presets.size() + ")";
    }
}
