package blob.device4;

import blob.binding.Binding;
import blob.data.ByteBuffer2;
import blob.model3.Model;
import blob.paths.TimedRouter;
import blob.records.BinaryRecord;
import blob.showfile.BlockWriter;
import blob.showfile.Chunk;
import blob.showfile.ChunkHeader;
import blob.tree2.TaggedValue;

import java.io.UnsupportedEncodingException;

/**
 * Encodes outgoing model values as binary chunks for the console and passes values
 * decoded from incoming parameter blocks back through {@link #onMessage}.
 */
public final class MixerParamCodec extends TimedRouter {

    /** Reused {@link TaggedValue} for passing decoded values through {@link #onMessage}. */
    private final TaggedValue scratchParam = new TaggedValue();

    /**
     * Passes 80 to TimedRouter; the throttler used for Float values in onMessage comes from that
     * base class.
     */
    public MixerParamCodec() {
        super(80);

        // Command 1 with the record index.
        addAction(new Binding<BinaryRecord>("lSnp", (r, a) -> {
            var c = new Chunk();
            c.header = new ChunkHeader();
            c.header.mode = 7;
            byte[] d;
            // The payload is 8 bytes: a big-endian command id at offset 0 and the record index at
            // offset 4.
            c.payload = d = new byte[8];
            ByteBuffer2.BigEndian.writeInt32(d, 0, 1);
            ByteBuffer2.BigEndian.writeInt32(d, 4, r.index);
            target.send(c.serialize().toBytes());
        }, BinaryRecord.class));

        // Command 3 with the record index and the current time in seconds.
        addAction(new Binding<BinaryRecord>("dSnp", (r, a) -> {
            var c = new Chunk();
            c.header = new ChunkHeader();
            c.header.mode = 7;
            byte[] d;
            // The payload is 24 bytes, but only offsets 0, 4 and 8 are written, so bytes 12 to 23
            // stay zero.
            c.payload = d = new byte[24];
            ByteBuffer2.BigEndian.writeInt32(d, 0, 3);
            ByteBuffer2.BigEndian.writeInt32(d, 4, r.index);
            // Seconds since the epoch, truncated to a signed 32-bit int.
            ByteBuffer2.BigEndian.writeInt32(d, 8, (int) (System.currentTimeMillis() / 1000));
            target.send(c.serialize().toBytes());
        }, BinaryRecord.class));

        // Command 2 with the record index and the current time in seconds.
        addAction(new Binding<BinaryRecord>("oSnp", (r, a) -> {
            var c = new Chunk();
            c.header = new ChunkHeader();
            c.header.mode = 7;
            byte[] d;
            // Same 24-byte layout as "dSnp"; only the command id at offset 0 differs.
            c.payload = d = new byte[24];
            ByteBuffer2.BigEndian.writeInt32(d, 0, 2);
            ByteBuffer2.BigEndian.writeInt32(d, 4, r.index);
            ByteBuffer2.BigEndian.writeInt32(d, 8, (int) (System.currentTimeMillis() / 1000));
            target.send(c.serialize().toBytes());
        }, BinaryRecord.class));

        // Command 5 with the record index, the current time in seconds and the encoded name.
        addAction(new Binding<BinaryRecord>("rSnp", (r, a) -> {
            byte[] encoded;
            try {
                // If the name cannot be encoded, nothing is sent for this record.
                encoded = Chunk.encodeString(r.name);
            } catch (UnsupportedEncodingException e) {
                return;
            }
            var c = new Chunk();
            c.header = new ChunkHeader();
            c.header.mode = 7;
            byte[] d;
            // A 12-byte fixed header (command, index, time) comes first, then the encoded name; a
            // 5-byte name gives a 17-byte payload.
            c.payload = d = new byte[12 + encoded.length];
            ByteBuffer2.BigEndian.writeInt32(d, 0, 5);
            ByteBuffer2.BigEndian.writeInt32(d, 4, r.index);
            ByteBuffer2.BigEndian.writeInt32(d, 8, (int) (System.currentTimeMillis() / 1000));
            System.arraycopy(encoded, 0, d, 12, encoded.length);
            target.send(c.serialize().toBytes());
        }, BinaryRecord.class));
    }

    /**
     * Float values go through the throttler; all other values are sent immediately
     * via {@link #handleMessage}.
     */
    @Override
    public final <T> void onAdded(Model<T> m) {
        // Floats are submitted to the throttler keyed by label, so rapid updates to one label go
        // through it rather than straight to handleMessage.
        if (m.getValue() instanceof Float) {
            throttler.put(m.getLabel(), m);
            return;
        }
        handleMessage(m);
    }

    /**
     * Encodes a model value as a block-write chunk and sends it.
     * The label prefixes "/cfg/", "/name/" and "/show/" select the block type or record;
     * the rest of the label is parsed as the numeric parameter id.
     * Values are encoded by Java type: Boolean -> 0/1, Float -> float bits, Integer -> raw,
     * String -> encoded text.
     */
    @Override
    public final void handleMessage(Model<?> m) {
        var b = new BlockWriter();
        b.header = new ChunkHeader();
        // 19 is the default mode; a "/name/" prefix changes it to 24 below.
        b.header.mode = 19;
        String path;
        // The prefixes are checked in order "/cfg/", "/name/", "/show/", and each strip feeds the
        // next check. "/cfg/show/7" therefore ends with block type 3, because the later assignment
        // overwrites magic.
        if ((path = m.getLabel()).startsWith("/cfg/")) {
            path = path.substring(5);
            b.magic = 0x10200; // block type 2 (config)
        }
        if (path.startsWith("/name/")) {
            path = path.substring(6);
            b.header.mode = 24; // name record
        }
        if (path.startsWith("/show/")) {
            path = path.substring(6);
            b.magic = 0x10300; // block type 3 (show)
        }
        // Whatever is left after stripping the prefixes must be a plain integer, or parseInt
        // throws NumberFormatException. "/cfg/12" gives sequence 12.
        b.sequence = Integer.parseInt(path);
        Object value;
        if ((value = m.getValue()) instanceof Boolean) {
            b.fallback = (((Boolean) value).booleanValue() ? 1 : 0);
        } else if (value instanceof Float) {
            // Sends the raw IEEE-754 bits, so 1.0f is sent as 0x3F800000.
            b.fallback = (Float.floatToIntBits(((Float) value).floatValue()));
        } else if (value instanceof Integer) {
            b.fallback = (((Integer) value).intValue());
        } else if (value instanceof String) {
            try {
                b.setText((String) value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
        }
        // A value of any other type is sent with fallback and text left unset.
        target.send(b.build().toBytes());
    }

    /**
     * Sends the name for the given id as a "/name/N" value through {@link #onMessage}.
     */
    public final void setChannelName(int id, String cn) {
        // scratchParam is shared with readParamBlock, so this method and that one must not run
        // concurrently.
        scratchParam.name = "/name/".concat(String.valueOf(id));
        scratchParam.value = cn;
        applyValue(scratchParam);
    }

    /**
     * Passes the parameter records of an incoming chunk through {@link #onMessage}.
     * Two encodings are supported:
     *   block type 1 or 0: all values have consecutive ids starting at {@code firstValue}.
     *   block type 2: the first id is {@code firstValue}, followed by interleaved value and id entries.
     * Other block types are not handled here and return 0.
     */
    public final int readParamBlock(final Chunk c, final String basePath) {
        final int blockType;
        // The block type is the top 4 bits of the second header value; for 0x20000000 it is 2.
        if ((blockType = (c.secondValue() >> 28) & 0xF) == 1 || blockType == 0) {
            final int startId;
            final int entryCount;
            startId = c.firstValue();
            entryCount = c.entryCount();
            for (int i = 0; i < entryCount; ++i) {
                final int v = c.entryAt(i);
                scratchParam.name = basePath + (startId + i);
                scratchParam.value = v;
                applyValue(scratchParam);
            }
            return entryCount;
        } else if (blockType == 2) {
            // The entries alternate value, id, value, ... starting with a value. For 5 entries
            // this gives 3 values with ids firstValue, e1 and e3.
            final int pairCount = (c.entryCount() + 1) / 2;
            int curId = c.firstValue();
            int n = 0, idx = 0;
            if (pairCount == 0) {
                return 0;
            }
            // The first value is read before the loop condition is checked; a block with no
            // entries returns above.
            do {
                final int curVal = c.entryAt(idx++);
                scratchParam.name = (basePath + curId);
                scratchParam.value = curVal;
                applyValue(scratchParam);
                if (++n >= pairCount) {
                    return pairCount;
                }
                curId = c.entryAt(idx++);
            } while (true);
        }
        return 0;
    }
}
