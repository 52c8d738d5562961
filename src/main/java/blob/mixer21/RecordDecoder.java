package blob.mixer21;

import blob.buffer.PacketBuffer;
import blob.cue.CueSteps;
import blob.equalizer4.BandNode;
import blob.data.FieldList;
import blob.model3.Model;
import blob.rack2.ModuleBank;
import blob.rack4.Rack;
import blob.scene2.SceneController;
import blob.sends.SendSlot;
import blob.show.CueManager;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.util.BitUtils;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Reads binary records out of a {@link PacketBuffer} and applies the values to the models of a
 * mixer state (cues, racks, bands, sends and tracks).
 *
 * @param <T> the state type this decoder writes to
 */
public class RecordDecoder<T extends MixerBase<?>> {

    // ------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------

    /** Source buffer the decoder reads from. */
    protected final PacketBuffer reader;

    /** State the decoded values are written to. */
    protected final T state;


    // ------------------------------------------------------------------
    // Accessors used by the field layouts
    // ------------------------------------------------------------------

    /**
     * Reads a fixed-length (6 byte) ASCII string from the packet.
     */
    protected final FieldList.Accessor<PacketBuffer, java.lang.String> stringReader = new FieldList.Accessor<PacketBuffer, java.lang.String>() {
        private static java.lang.String readAscii(PacketBuffer buffer) {
            // Always consumes exactly 6 bytes, matching size(), so the field that follows in a
            // layout starts at the right offset.
            return buffer.readFixedString(6, StandardCharsets.US_ASCII);
        }

        @java.lang.Override
        public final int size() {
            // Must equal the bytes read() consumes, or every later field in the same FieldList is
            // misaligned.
            return 6;
        }

        @java.lang.Override
        public final java.lang.String read(PacketBuffer buffer) {
            return readAscii(buffer);
        }
    };

    /**
     * Reads a single unsigned byte, widened into an Integer.
     */
    protected final FieldList.Accessor<PacketBuffer, java.lang.Integer> byteReader = new FieldList.Accessor<PacketBuffer, java.lang.Integer>() {
        private static java.lang.Integer readByteValue(PacketBuffer buffer) {
            // Masking with 255 undoes sign extension, so bytes 0x80-0xFF become 128-255 rather
            // than negatives.
            return buffer.readByte() & 255;
        }

        @java.lang.Override
        public final int size() {
            return 1;
        }

        @java.lang.Override
        public final java.lang.Integer read(PacketBuffer buffer) {
            return readByteValue(buffer);
        }
    };

    /**
     * Reads a 2-byte value as an Integer.
     */
    protected final FieldList.Accessor<PacketBuffer, java.lang.Integer> intReader = new FieldList.Accessor<PacketBuffer, java.lang.Integer>() {
        @java.lang.Override
        public final int size() {
            return 2;
        }

        @java.lang.Override
        public final java.lang.Integer read(PacketBuffer buffer) {
            // The value is not masked here, so whether it is signed comes from
            // PacketBuffer.readShort.
            return buffer.readShort();
        }
    };

    /**
     * Reads a 4-byte value as a Long.
     */
    protected final FieldList.Accessor<PacketBuffer, java.lang.Long> longReader = new FieldList.Accessor<PacketBuffer, java.lang.Long>() {
        @java.lang.Override
        public final int size() {
            return 4;
        }

        @java.lang.Override
        public final java.lang.Long read(PacketBuffer buffer) {
            // A Long is used because unsigned 32-bit values up to 4294967295 don't fit in an int.
            return buffer.readUnsignedInt();
        }
    };

    /**
     * Reads zero bytes and returns null.
     */
    protected final FieldList.Accessor<PacketBuffer, java.lang.Integer> nullReader = new FieldList.Accessor<PacketBuffer, java.lang.Integer>() {
        @java.lang.Override
        public final int size() {
            // A zero-size accessor reads nothing, so a field that uses it takes no space beyond
            // what add(count, ...) reserves for it.
            return 0;
        }

        @java.lang.Override
        public final java.lang.Integer read(PacketBuffer buffer) {
            // Always null, so a field read with this accessor must never be unboxed.
            return null;
        }
    };


    public RecordDecoder(PacketBuffer reader, T state) {
        this.reader = reader;
        this.state = state;
    }

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    /** @return the underlying packet buffer the decoder is reading from. */
    public final PacketBuffer getReader() {
        return reader;
    }

    /**
     * Reads one record of three 2-byte fields per cue and applies step, number and target scene
     * slot to each cue of the cue manager.
     */
    public final void applyEntries() {
        FieldList<PacketBuffer> fields;
        fields = new FieldList<>();
        // The order of adding sets the byte order: step, number, then target, each 2 bytes.
        FieldList.Field stepField = fields.add(intReader);
        FieldList.Field numberField = fields.add(intReader);
        FieldList.Field targetField = fields.add(intReader);
        // Reserves 8 more bytes, giving a 14 byte record per cue (3 x 2 + 8), so each layout()
        // call steps over one whole record.
        fields.add(8, nullReader);
        // If there is no channel DSP or no cue manager, nothing is read and the buffer position
        // stays where it was.
        if (state.channelDsp != null) {
            // Scene controller 1 supplies the slots that targetField indexes.
            SceneController scenes = state.channelDsp.getScene(1);
            CueManager cueManager;
            if ((cueManager = (CueManager) state.channelDsp.getDefaults()) != null) {
                for (int i = 0; i < cueManager.cues.size(); i++) {
                    // One record is read per cue and lined up by list position, so the record
                    // count must match cues.size().
                    fields.layout(reader);
                    CueManager.Cue cue = cueManager.cues.get(i);
                    cue.number = (Integer) numberField.value;
                    cue.step = CueSteps.fromCode(((Integer) stepField.value).intValue());
                    // Targets past the last scene slot clear the cue target and don't throw.
                    // Negative values are not checked here.
                    if (((Integer) targetField.value).intValue() < scenes.getCount()) {
                        cue.target = scenes.getSlot(((Integer) targetField.value).intValue());
                    } else {
                        cue.target = null;
                    }
                    // Writes back the same object, keeping the list contents as they are for lists
                    // that track set() calls.
                    cueManager.cues.set(i, cue);
                }
            }
        }
    }

    /**
     * Reads a rack record into the effects input at {@code index}; indexes outside the input
     * array are ignored.
     */
    public void readBlock(int index) {
        ModuleBank[] blocks;

        // If there are no effects, no bytes are consumed, which leaves the buffer unaligned for a
        // caller that expects a record.
        if (state.effects == null) {
            return;
        }

        blocks = state.effects.banks;

        // An out-of-range index also skips reading, so the rack record stays unread in the buffer.
        if (index >= 0 && index < blocks.length) {
            readRack((Rack<?>) blocks[index]);
        }
    }

    /**
     * Reads a rack record and copies the values onto the rack's models.
     * Layout: one skipped byte, type byte, 20 byte name, then one short per parameter.
     */
    public void readRack(Rack<?> rack) {
        int type;
        int index;

        this.reader.readByte(); // skip leading byte
        // Masked to get an unsigned type value from 0 to 255.
        type = this.reader.readByte() & 0xff;
        rack.modulator.setValue(type, null);
        // Reads a fixed 20-byte field with the platform default charset and drops everything from
        // the first NUL on.
        rack.name = StringUtils.truncateAtNull(new String(this.reader.readBytes(20)));

        index = 0;
        // Reads one 2-byte value per parameter, so the record length depends on
        // rack.params.length: 22 + 2n bytes.
        while (index < rack.params.length) {
            rack.params[index].setValue(Float.valueOf(this.reader.readShort()), null);
            index += 1;
        }
    }

    // ------------------------------------------------------------------
    // Model helpers
    // ------------------------------------------------------------------

    /**
     * Checks the buffer against the given byte followed by three {@code -91} bytes.
     */
    protected final boolean readFlag(int bits) {
        // Compares the given low byte followed by three 0xA5 bytes (-91 as a signed byte).
        return reader.matches((byte) bits, (byte) -91, (byte) -91, (byte) -91);
    }

    /**
     * Writes gain, frequency and q, then the band type.
     */
    protected static void setBandValues(BandNode band, int gain, int freq, int q, int type) {
        // Gain, frequency and q are written before the type.
        setBandValues(band, gain, freq, q);
        band.getType().setValue(type, null);
    }

    /** Writes only gain, frequency and q. */
    protected static void setBandValues(BandNode band, int gain, int freq, int q) {
        setFloatValue(band.getGain(), gain);
        setFloatValue(band.getFreq(), freq);
        setFloatValue(band.getQ(), q);
    }

    /**
     * Sets a bool model from an int where !=0 means true; null models are ignored.
     */
    public static void setBoolFromInt(Model<java.lang.Boolean> model, int value) {
        if ((model == null)) {
            return;
        }
        model.setValue(Boolean.valueOf(value != 0), null);
    }

    /**
     * Sets a bool model directly; null models are ignored.
     */
    public static void setBoolValue(Model<java.lang.Boolean> model, boolean value) {
        if ((model == null)) {
            return;
        }
        model.setValue(Boolean.valueOf(value), null);
    }

    /**
     * Sets an int model directly; null models are ignored.
     */
    public static void setIntValue(Model<java.lang.Integer> model, int value) {
        if ((model == null)) {
            return;
        }
        model.setValue(Integer.valueOf(value), null);
    }

    /**
     * Sets a float model from an int; null models are ignored.
     */
    protected static void setFloatValue(Model<Float> model, int value) {
        if ((model == null)) {
            return;
        }
        model.setValue(Float.valueOf(value), null);
    }

    // ------------------------------------------------------------------
    // Track / send helpers (buffer-based, legacy paths)
    // ------------------------------------------------------------------

    /**
     * Reads a 3-byte value followed by a 2-byte switch; when the switch is 0,
     * {@code defaultValue} is applied instead of the read value.
     */
    protected static void readTrackFlag(Track track, PacketBuffer buffer, int defaultValue) {
        int value = 0;
        int switchValue = 0;

        // Builds a 24-bit little-endian value: bytes 0x11, 0x22, 0x33 give 0x332211.
        value = value | (buffer.readByte() & 255);
        value = value | (buffer.readByte() & 255) << 8;
        value = value | (buffer.readByte() & 255) << 16;
        // All 5 bytes are always consumed, even when the read value is then thrown away.
        switchValue |= buffer.readShort();
        // A zero switch replaces the colour read from the buffer with defaultValue.
        if (switchValue == 0) {
            value = defaultValue;
        }
        track.config.color.setValue(value, null);
    }

    /**
     * Reads level, pan and flags as three shorts.
     *
     * @deprecated superseded by {@link #readTrack(Track, FieldList)}.
     */
    @Deprecated
    protected static void readTrackValues(Track track, PacketBuffer buffer) {
        int level = buffer.readShort();
        int pan = buffer.readShort();
        int flags = buffer.readShort();

        applyTrackValues(track, level, pan, flags);
    }

    /**
     * Reads level, pan and flags as three shorts.
     *
     * @deprecated superseded by {@link #readSend(SendSlot, FieldList)}.
     */
    @Deprecated
    protected static void readSendValues(SendSlot send, PacketBuffer buffer) {
        int level = buffer.readShort();
        int pan = buffer.readShort();
        int flags = buffer.readShort();

        applySendValues(send, level, pan, flags);
    }

    // ------------------------------------------------------------------
    // Layout-based send / track readers
    // ------------------------------------------------------------------

    /**
     * Reads a send slot through the given {@link FieldList} layout (fields l, p and f).
     */
    protected final void readSend(SendSlot send, FieldList<PacketBuffer> layout) {
        // Consumes one layout-sized record, then looks up fields by the names l, p and f, which
        // the layout must define.
        layout.layout(this.reader);
        applySendValues(send,
                layout.findField("l").getIntValue(),
                layout.findField("p").getIntValue(),
                layout.findField("f").getIntValue());
    }

    /**
     * Reads a track through the given {@link FieldList} layout (fields l, p and f).
     */
    protected final void readTrack(Track track, FieldList<PacketBuffer> layout) {
        layout.layout(this.reader);
        applyTrackValues(track,
                layout.findField("l").getIntValue(),
                layout.findField("p").getIntValue(),
                layout.findField("f").getIntValue());
    }

    private static void applySendValues(SendSlot send, int level, int pan, int flags) {
        // A null level is skipped. getPan() goes through setFloatValue, which also ignores null.
        if (send.level != null) setFloatValue(send.level, level);
        setFloatValue(send.getPan(), pan);
        // Bit 1 of flags sets the on state and bit 0 sets tap, for example flags 3 gives on=true
        // and tap=1.
        if (send.getOn() != null) send.getOn().setValue(BitUtils.isBitSet(flags, 1), null);
        setIntValue(send.tap, bitToInt(flags));
    }

    // core writer shared by legacy and layout-based readers
    private static void applyTrackValues(Track track, int level, int pan, int flags) {
        // Level and pan are null-safe only through setFloatValue. fader itself must be non-null.
        setFloatValue(track.mainMix.fader, level);
        setFloatValue(track.mainMix.pan, pan);
        if (track.mainMix.getEnabled() != null) track.mainMix.getEnabled().setValue(BitUtils.isBitSet(flags, 1), null);
    }

    /** 1 if bit 0 of the flags is set, else 0. */
    private static int bitToInt(int flags) {
        return BitUtils.isBitSet(flags, 0) ? 1 : 0;
    }
}
