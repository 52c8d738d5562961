/*
 * Decodes mixer state from a packet. decodeTail reads a mixer block, send levels and entries,
 * separated by fixed gaps. decodeEnvelopes reads one 172-byte record per effect bank and then the
 * rack level. readRack fills one bank from its record: a byte for the modulator, a 19-byte name
 * cut at the first zero, then one short per parameter.
 */
package blob.sync6;

import blob.mixer38.MixerDevice;
import blob.rack2.ModuleBank;
import blob.sqrack.SqEffectChain;
import blob.buffer.PacketBuffer;
import blob.mixer21.PatternDecoder;
import blob.util.StringUtils;

public final class MixerStateSync extends PatternDecoder
{
    public MixerStateSync(PacketBuffer data, MixerDevice model)
    {
        super(data, model);
    }

    @Override public void decodeTail()
    {
        reader.getReadPos();
        reader.skipRead(4);
        decodeMixerBlock();
        reader.skipRead(609);
        decodeSendLevels();
        reader.skipRead(16);
        applyEntries();
    }
    @Override public void decodeEnvelopes()
    {
        // Returns without reading anything when the model has no effects rack.
        if(state.effects == null) return;
        var p = reader.getReadPos();
        var rack = state.effects;
        ModuleBank[] banks = rack.banks;
        // one 172-byte record per bank, the rack level follows the 16th record
        for(int i = 0; i < banks.length; i++)
        {
            // Seeking from p for each bank keeps every record aligned even if readRack consumes
            // fewer than 172 bytes.
            reader.setReadPos(p + 172*i);
            readRack((SqEffectChain)banks[i]);
        }
        reader.setReadPos(p + 172 * 16);
        rack.level.setValue(Float.valueOf(reader.readShort()), null);
    }
    @Override public void readRack(blob.rack4.Rack<?> rack)
    {
        // The first two bytes are skipped; the third is masked with 0xff so that bytes 0x80 to
        // 0xff become 128 to 255 instead of negative values.
        reader.readByte(); reader.readByte(); int pref = reader.readByte()&0xff;
        rack.modulator.setValue(Integer.valueOf(pref), null);

        String name = StringUtils.truncateAtNull(new String(reader.readBytes(19)));
        rack.name = name;

        for(int i = 0; i < rack.params.length; i++)
        {
            // Each parameter is stored as a short and passed on as a float.
            float f2 = reader.readShort();
            rack.params[i].setValue((Object) f2, (Object) null);
        }
    }
}
