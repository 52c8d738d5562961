package blob.packet3;

import blob.buffer2.WireBuffer;
import blob.framing3.FrameUtil;
import blob.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Assembles outgoing packets from the entries added through corresponding methods. */
public final class PacketBuilder {
    private final List<Entry> entries = new ArrayList<>();

    /** Returns the serialized body and footer. */
    public final byte[][] build() {
        int mask = 0;

        for (int i = 0; i < entries.size(); i++) {
            mask |= entries.get(i).key;
        }

        byte[] body = buildBody(mask, entries);
        byte[] footer = buildFooter(mask);

        return new byte[][]{body, footer};
    }

    /**
     * Adds the given entries to the current sequence of entries.
     * No duplicate keys are allowed, returns `true` on success.
     */
    public final boolean addEntries(Entry... entries) {
        for (Entry entry : this.entries) {
            for (Entry newEntry : entries) {
                if (entry.key == newEntry.key) {
                    // Duplicated key
                    return false;
                }
            }
        }

        this.entries.addAll(Arrays.asList(entries));
        return true;
    }

    /** Remove all entries whose key matches the provided mask. */
    public final void removeMatching(int mask) {
        CollectionUtils.removeIf(entries, (entry) -> (entry.key & mask) != 0);
    }

    /** A tuple of key-tag-offset-length */
    public static final class Entry {
        public final int key;
        public final byte tag;
        public final int offset;
        public final int length;

        public Entry(int key, byte tag, int offset, int length) {
            this.key = key;
            this.tag = tag;
            this.offset = offset;
            this.length = length;
        }
    }

    /** Encodes a 0xd3 command carrying the given bitmask. */
    public static byte[] encodeTrailer(int bitmask) {
        return FrameUtil.unescape(new byte[]{-0x2d,
                (byte) (bitmask >> 8), (byte) bitmask});
    }

    private static byte[] buildFooter(int mask) {
        byte[] footer = new byte[9];

        FrameUtil.escapeInto(footer, 0, 3);
        footer[2] = (byte) 0xd4;

        WireBuffer.encodeInt(footer, 3, mask);
        FrameUtil.escapeInto(footer, 7, 1);

        return footer;
    }

    private static byte[] buildBody(int mask, List<Entry> entries) {
        int totalModifiedSize = 11;   // Fixed bytes before and after the entries

        // Add room for each entry's tag and bytes
        for (Entry entry : entries) {
            totalModifiedSize += 1 + entry.length;
        }

        byte[] modified = new byte[totalModifiedSize];
        FrameUtil.escapeInto(modified, 0, 3);

        int pos = writeBody(modified, 2, mask, entries);
        FrameUtil.escapeInto(modified, pos, 1);

        return modified;
    }

    // Returns position of next available byte
    private static int writeBody(byte[] modified, int pos, int mask,
                                 List<Entry> entries) {

        modified[pos++] = (byte) 0xd4;

        // Bitmask
        WireBuffer.encodeInt(modified, pos, mask);
        pos += 4;

        modified[pos++] = (byte) 0xdc;

        for (Entry entry : entries) {
            // Tag
            modified[pos++] = entry.tag;

            for (int j = 0; j < entry.length; j++) {
                modified[pos++] = (byte) (entry.offset + j);
            }
        }

        // Closing tag
        modified[pos++] = (byte) 0xde;

        return pos;
    }
}
