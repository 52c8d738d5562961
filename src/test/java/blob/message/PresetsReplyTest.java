package blob.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.effects.EffectPreset;
import blob.effects.FlaggedPreset;
import blob.effects.Preset;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The three preset list replies (FX, channel, user) as written by their packets and read back frame by frame from the registry as parser.ExtendedParser does for qulink.Session. */
class PresetsReplyTest {

    private static List<SysPacket> parse(SysPacket... packets) {
        DefaultPacketContext context = new DefaultPacketContext();
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        for (SysPacket packet : packets) {
            packet.accept(context);
            PacketBuffer out = packet.write();
            wire.write(out.getData(), 0, out.getWritePos());
        }
        byte[] bytes = wire.toByteArray();
        PacketBuffer in = new PacketBuffer(bytes);
        List<SysPacket> got = new ArrayList<>();
        while (in.getReadPos() < bytes.length) {
            assertEquals(0x7f, in.readByte());
            SysHeader header = new SysHeader();
            header.read(in);
            int end = in.getReadPos() + header.length;
            SysPacket packet = context.lookupWithArg(header.kind, -1); // as parser.ExtendedParser.onFrame
            packet.header = header;
            packet.read(in);
            in.setReadPos(end);
            got.add(packet);
        }
        return got;
    }

    private static String describe(List<? extends Preset> presets) {
        StringBuilder text = new StringBuilder();
        for (Preset preset : presets) {
            text.append(preset.presetId).append(' ').append(preset.presetType).append(' ').append(preset.presetName);
            if (preset instanceof FlaggedPreset) {
                FlaggedPreset flagged = (FlaggedPreset) preset;
                text.append(' ').append(flagged.active).append(' ').append(flagged.flags);
            }
            text.append(';');
        }
        return text.toString();
    }

    @Test
    void presetListsComeBackEntryByEntry() {
        FxPresetsReply fx = new FxPresetsReply();
        fx.presets.add(new EffectPreset(3, 200, "Plate"));
        fx.presets.add(new EffectPreset(300, 10, "Long Delay Name"));
        ChPresetsReply ch = new ChPresetsReply();
        ch.presets.add(new Preset(7, 1, "Vocal"));
        ch.presets.add(new Preset(8, 5, "Kick Drum"));
        UserPresetsReply user = new UserPresetsReply();
        FlaggedPreset first = new FlaggedPreset();
        first.presetId = 2;
        first.presetType = 6;
        first.flags = 10;
        first.active = true;
        first.presetName = "Echo";
        FlaggedPreset second = new FlaggedPreset();
        second.presetId = 9;
        second.presetType = 3;
        second.presetName = "Gate1";
        user.presets.add(first);
        user.presets.add(second);

        List<SysPacket> got = parse(fx, ch, user);

        assertEquals(3, got.size());
        assertEquals("3 200 Plate;300 10 Long Delay Name;", describe(((FxPresetsReply) got.get(0)).presets));
        assertEquals("7 1 Vocal;8 5 Kick Drum;", describe(((ChPresetsReply) got.get(1)).presets));
        assertEquals("2 6 Echo true 10;9 3 Gate1 false 0;", describe(((UserPresetsReply) got.get(2)).presets));
    }

    @Test
    void longPresetNamesAreCutSoTheNextEntryReadsBack() {
        FxPresetsReply fx = new FxPresetsReply();
        fx.presets.add(new EffectPreset(1, 2, "A Very Long Reverb Name"));
        fx.presets.add(new EffectPreset(4, 5, "Hall"));
        ChPresetsReply ch = new ChPresetsReply();
        ch.presets.add(new Preset(7, 1, "Lead Vocal Compressed"));
        ch.presets.add(new Preset(8, 5, "Kick"));

        List<SysPacket> got = parse(fx, ch);

        assertEquals(2, got.size());
        assertEquals("1 2 A Very Long Rever;4 5 Hall;", describe(((FxPresetsReply) got.get(0)).presets));
        assertEquals("7 1 Lead Vocal Compre;8 5 Kick;", describe(((ChPresetsReply) got.get(1)).presets));
    }
}
