/*
 * Applies meter and analyzer frames from the console to the host module. loadParams decodes one
 * hex string per channel type and stage, then walks that type's channels in order, handing each
 * channel and a shared ByteReader to the stage's Assigner. The reader's position carries over from
 * one channel to the next within a string, so channels consume the bytes in sequence. The three
 * readers are reused and reset by setBytes, so calls must not overlap. loadAudioData decodes the
 * analyzer string and overwrites the host's rta values in place.
 */
package blob.dmix;

import blob.automation.Assigner;
import blob.automation.ValueSource;
import blob.codec.HexEncoder;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer32.ListenerHub;
import blob.tt.StateDecoder;
import blob.dmixmodule.MixModule;

public final class DMixDataLoader extends ListenerHub
{
    public DMixDataLoader(MixModule host)
    {
        this.host = host;
    }

    private final MixerBase<?> host;

    /**
     * One Assigner per stage; each key suffix (pre, gate, comp, dynin, post) is paired with the
     * same target for every channel type.
     */
    protected final Assigner preTarget = new Assigner.PrimaryAssigner();
    protected final Assigner postTarget = new Assigner.SecondaryAssigner();
    protected final Assigner dynTarget = new Assigner.SendOutAssigner();
    protected final Assigner gateTarget = new Assigner.ChainInAssigner();
    protected final Assigner compTarget = new Assigner.SendInAssigner();

    /**
     * Three decodings: levels through StateDecoder, unsigned bytes scaled from 0 down to -80, and
     * gate bytes reduced to two values.
     */
    private final ByteReader linearReader = new ByteReader();
    private final ByteReader dbReader = new ByteReaderDb();
    private final ByteReader gateReader = new ByteReaderGate();

    public final void loadParams(JsonObject state)
    {
        JsonObject channels = state.getObject("data");

        bindParam(host.model.inputType, channels.getString("in.pre", ""), linearReader, preTarget);
        // Only input channels have a gate string.
        bindParam(host.model.inputType, channels.getString("in.gate", ""), gateReader, gateTarget);
        bindParam(host.model.inputType, channels.getString("in.comp", ""), dbReader, compTarget);
        bindParam(host.model.inputType, channels.getString("in.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.inputType, channels.getString("in.post", ""), linearReader, postTarget);

        bindParam(host.model.fxSendType, channels.getString("fx.pre", ""), linearReader, preTarget);
        bindParam(host.model.fxSendType, channels.getString("fx.comp", ""), dbReader, compTarget);
        bindParam(host.model.fxSendType, channels.getString("fx.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.fxSendType, channels.getString("fx.post", ""), linearReader, postTarget);

        bindParam(host.model.groupType, channels.getString("sub.pre", ""), linearReader, preTarget);
        bindParam(host.model.groupType, channels.getString("sub.comp", ""), dbReader, compTarget);
        bindParam(host.model.groupType, channels.getString("sub.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.groupType, channels.getString("sub.post", ""), linearReader, postTarget);

        bindParam(host.model.mixType, channels.getString("aux.pre", ""), linearReader, preTarget);
        bindParam(host.model.mixType, channels.getString("aux.comp", ""), dbReader, compTarget);
        bindParam(host.model.mixType, channels.getString("aux.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.mixType, channels.getString("aux.post", ""), linearReader, postTarget);

        bindParam(host.model.fxReturnType, channels.getString("ret.pre", ""), linearReader, preTarget);
        bindParam(host.model.fxReturnType, channels.getString("ret.comp", ""), dbReader, compTarget);
        bindParam(host.model.fxReturnType, channels.getString("ret.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.fxReturnType, channels.getString("ret.post", ""), linearReader, postTarget);

        bindParam(host.model.matrixType, channels.getString("mtx.pre", ""), linearReader, preTarget);
        bindParam(host.model.matrixType, channels.getString("mtx.comp", ""), dbReader, compTarget);
        bindParam(host.model.matrixType, channels.getString("mtx.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.matrixType, channels.getString("mtx.post", ""), linearReader, postTarget);

        bindParam(host.model.mainType, channels.getString("m.pre", ""), linearReader, preTarget);
        bindParam(host.model.mainType, channels.getString("m.comp", ""), dbReader, compTarget);
        bindParam(host.model.mainType, channels.getString("m.dynin", ""), linearReader, dynTarget);
        bindParam(host.model.mainType, channels.getString("m.post", ""), linearReader, postTarget);

        // DCA channels carry only pre and post levels.
        bindParam(host.model.dcaType, channels.getString("vca.pre", ""), linearReader, preTarget);
        bindParam(host.model.dcaType, channels.getString("vca.post", ""), linearReader, postTarget);

        // Listeners are told once, after every type has been updated.
        notifyListeners();
    }

    public final void loadAudioData(JsonObject meters)
    {
        // Without an analyzer on the host the frame is ignored.
        if(host.rta == null) return;

        JsonObject data = meters.getObject("data");

        byte[] buffer = HexEncoder.decode(data.getString("rta", ""), 0);
        // The model's own array is filled in place and then handed back through setValue.
        float[] values = host.rta.values.getValue();

        // The loop runs over the value array's length, so the decoded buffer must be at least that
        // long or indexing throws.
        for(int i = 0; i < values.length; i++) {
            values[i] = StateDecoder.toLevel(buffer[i]);
        }

        host.rta.values.setValue(values, null);
    }

    private void bindParam(Channel media, String src, ByteReader reader, Assigner assign)
    {
        // Resets the reader to position 0 on the new bytes, so each string is read from its start.
        reader.setBytes(HexEncoder.decode(src, 0));

        for(int i = 0; i < media.length; i++) {
            // media.start offsets into the host's flat channel array; e.g. a type starting at 128
            // with length 12 covers host.channels[128] to host.channels[139].
            assign.assign(host.channels[media.start + i], reader);
        }
    }

    /**
     * Sequential byte cursor handed to assigners as a ValueSource; the subclasses change only how
     * one byte maps to a float.
     */
    static class ByteReader
        implements ValueSource
    {
        private ByteReader()
        { }

        byte[] bytes;
        int position = 0;

        public final void setBytes(byte[] values)
        {
            this.position = 0;
            this.bytes = values;
        }

        @Override
        public float getValue()
        {
            // Reads past the end return -100 instead of throwing.
            if(position >= bytes.length) return -100.F;

            // The post-increment advances exactly one byte per read.
            return StateDecoder.toLevel(bytes[position++]);
        }
    }

    static final class ByteReaderGate
        extends ByteReader
    {
        private ByteReaderGate()
        {

        }

        @Override
        public final float getValue()
        {
            // Past the end or on a zero byte the gate reads 0; any nonzero byte, e.g. 0x05, reads
            // -60.
            if(position >= bytes.length) return 0.F;

            if(bytes[position++] == 0) return 0.F;

            return -60;
        }
    }

    static final class ByteReaderDb
        extends ByteReader
    {
        private ByteReaderDb()
        {

        }

        @Override
        public final float getValue()
        {
            if(position >= bytes.length) return 0.F;

            // Masking treats the byte as unsigned, 0 to 255.
            int value = bytes[position++] & 0xFF;

            // Linear map: 0 gives 0, 120 gives -40, 240 gives -80, and bytes above 240 go lower,
            // e.g. 255 gives -85.
            return ((float) value) / 240.F * -80.F;
        }
    }

    /**
     * Note events are not used by this hub.
     */
    @Override
    public final void onNoteOff(int index, int... values)
    {

    }

    @Override
    public final void onNoteOn(int index, int... values)
    {

    }
}
