/*
 * Turns a bulk scene dump into individual keyed values, using a table of entries loaded from a
 * bundled asset. Each entry names a program and bank, a value count, an absolute offset into the
 * dump and a mode. Mode 0 means packed bits; any other mode is a width, sign and byte-order code.
 * replay walks the entries in table order, seeks to each offset and decodes count values. It hands
 * each value to the broadcaster in one shared TaggedValue named ArtKeys.formatKey(program, bank,
 * index).
 */
package blob.clremote;

import blob.data.BitStream;
import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.data.UIntBuffer;
import blob.refkey.ArtKeys;
import blob.files.FileUtils;
import blob.session5.SessionManager;
import blob.util.BitUtils;
import blob.tree2.TaggedValue;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PresetMap {
    private final List<PresetEntry> entries;
    /**
     * This one object is reused for every value replay emits, and its name and value are
     * overwritten each time.
     */
    private final TaggedValue item;

    /**
     * Reads the whole asset into memory and moves the write position to the end so readable()
     * covers every byte. An I/O failure is rethrown as a RuntimeException.
     */
    public static PresetMap load() {
        final UIntBuffer buffer;
        try (InputStream in = new BufferedInputStream(SessionManager.AssetLoader.open("presets/yamaha/cl-map.bin"))) {
            buffer = new UIntBuffer(FileUtils.readAllBytes(in));
            buffer.setWritePos(buffer.getData().length);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        return new PresetMap(buffer);
    }

    private PresetMap(UIntBuffer buffer) {
        entries = new ArrayList<>();
        item = new TaggedValue();
        // Each record is 12 bytes: a little-endian 32-bit program, then one byte each for bank,
        // mode and count, then a little-endian 32-bit offset, then one byte of extra.
        while (buffer.readable() > 0) {
            PresetEntry item = new PresetEntry();
            item.program = ByteBuffer2.LittleEndian.readInt32LE(buffer);
            item.bank = buffer.readByte() & 0xff;
            item.mode = buffer.readByte() & 0xff;
            item.count = buffer.readByte() & 0xff;
            item.offset = ByteBuffer2.LittleEndian.readInt32LE(buffer);
            item.extra = buffer.readByte() & 0xff;
            entries.add(item);
        }
    }

    public void replay(LongBuffer buffer, ValueBroadcaster task) {
        PresetEntry last = null;
        // skip the header
        for (int i = 0; i < 8; i++) {
            ByteBuffer2.BigEndian.readInt32(buffer);
        }
        for (PresetEntry r : entries) {
            // Entry offsets must rise in table order. If the read position has already passed an
            // entry's offset, replay stops with an exception.
            if (buffer.getReadPos() > r.offset) {
                throw new RuntimeException("Stream out of window: " + r.offset + " " + buffer.getReadPos() + " " + last.offset);
            }
            last = r;
            buffer.setReadPos(r.offset);
            // Mode 0 packs one bit per value after skipping extra leading bits. For example, with
            // extra 3 and count 8, it skips 3 bits and then reads 8, each becoming 1 or 0.
            if (r.mode == 0) {
                BitStream bs = new BitStream(buffer);
                if (r.extra > 0) bs.skipBits(r.extra);
                for (int i = 0; i < r.count; i++) {
                    item.name = ArtKeys.formatKey(r.program, r.bank, i);
                    item.value = bs.readBit() ? 1 : 0;
                    task.exec(item);
                }
            } else {
                // Other modes first skip extra values of the entry's own width, then read count
                // values.
                for (int i = 0; i < r.extra; i++) {
                    r.readValue(buffer);
                }
                for (int i = 0; i < r.count; i++) {
                    item.name = ArtKeys.formatKey(r.program, r.bank, i);
                    item.value = r.readValue(buffer);
                    task.exec(item);
                }
            }
        }
    }

    static final class PresetEntry {
        public int program;
        public int bank;
        public int mode;
        public int count;
        public int offset;
        public int extra;

        // bit 7 marks a signed value, bit 6 little-endian; the rest is the width in bytes
        public Object readValue(LongBuffer buffer) {
            // Only four cases decode: signed width 1, little-endian unsigned width 2, and
            // big-endian unsigned widths 1 to 4. Any other mode returns -1 without reading, so the
            // stream does not advance. For example, mode 0x42 clears no sign bit, sets the
            // little-endian bit and leaves width 2, so it reads an unsigned 16-bit little-endian
            // value.
            boolean signed = BitUtils.isBitSet(mode, 7);
            int w = mode & ~0x80;
            boolean le = BitUtils.isBitSet(w, 6);
            w = w & ~0x40;
            if (signed) {
                switch (w) {
                    case 1:
                        return (int) buffer.readByte();
                }
            } else {
                if (le) {
                    if (w == 2) {
                        return ByteBuffer2.LittleEndian.readUInt16LE(buffer);
                    }
                } else {
                    switch (w) {
                        case 1:
                            return buffer.readByte() & 0xff;
                        case 2:
                            return ByteBuffer2.BigEndian.readUInt16(buffer);
                        case 3:
                            return ByteBuffer2.BigEndian.readUInt24(buffer);
                        case 4:
                            // Width 4 is read as a signed int even when the signed bit is clear.
                            return ByteBuffer2.BigEndian.readInt32(buffer);
                    }
                }
            }
            return -1;
        }
    }
}
