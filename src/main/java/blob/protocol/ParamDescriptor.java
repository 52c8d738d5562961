/*
 * Decodes a parameter description under tag 0xDF. read takes header fields, a name and label, and
 * a flags word whose 0xF0 bits select the tail that follows: a maximum string length, a numeric
 * range, or a list of enumerated choices. readExtra must first set the payload length. toString
 * renders whichever form the parse produced, and write emits only the tag.
 */
package blob.protocol;

import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.util.StringUtils;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

public final class ParamDescriptor extends Property {
    public int order;
    public int groupId;
    public int index;
    public String name;
    public String label;
    public int flags;
    public int maxLength;
    public boolean hasRange;
    public boolean linear;
    public boolean isLog;
    public float minFloat;
    public float maxFloat;
    public int steps;
    public boolean simple;
    /**
     * Filled only by the 0x50 and 0x60 tails, and cleared at the start of every read.
     */
    public List<Pair<String, String>> enums = new ArrayList<Pair<String, String>>();

    public ParamDescriptor() {
        super((byte) 0xDF);
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final int getExtraSize() {
        return 7;
    }

    @Override
    public final void readExtra(LongBuffer buf) {
        super.readExtra(buf);
        // The cast requires buf to be a ByteBuffer2. A nonzero 24-bit value is reduced by 4, so
        // 0x000020 becomes 28; the long read in the other branch is narrowed to int.
        length = ByteBuffer2.BigEndian.readUInt24((ByteBuffer2) buf);
        // A zero length means the real length follows in a separate field
        if (length != 0) {
            length -= 4;
        } else {
            length = (int) buf.readLong();
        }
    }

    @Override
    public final void read(LongBuffer buf) {
        // Fixed header: two signed 32-bit ints, then a 24-bit index, then two strings that each
        // start with an unsigned length byte.
        order = ByteBuffer2.BigEndian.readInt32(buf);
        groupId = ByteBuffer2.BigEndian.readInt32(buf);
        index = ByteBuffer2.BigEndian.readUInt24((ByteBuffer2) buf);
        name = readString(buf);
        label = readString(buf);
        flags = ByteBuffer2.BigEndian.readUInt24((ByteBuffer2) buf);
        int rangeType = flags & 0xF0;
        // Resets the tail fields so a reused instance keeps nothing from an earlier parse.
        // maxLength and isLog are left unchanged here.
        enums.clear();
        minFloat = 0.0f;
        maxFloat = 0.0f;
        steps = 0;
        simple = rangeType == 0;
        linear = false;
        hasRange = false;

        // Any selector not matched below, including 0x00, consumes no tail bytes.
        if (rangeType == 0x70) {
            maxLength = ByteBuffer2.BigEndian.readUInt24((ByteBuffer2) buf);
        } else if (rangeType == 0x10) {
            readRange(buf);
        } else if (rangeType == 0x20) {
            readRange(buf);
        } else if (rangeType == 0x30) {
            // Nothing to read
        } else if (rangeType == 0x50) {
            // Each entry is two strings stored as Pair(second, first), so the string read second
            // becomes pair.first. An index error is rethrown with the entry position and the
            // strings read so far.
            int enumCount = ByteBuffer2.BigEndian.readUInt24((ByteBuffer2) buf);
            for (int i = 0; i < enumCount; i++) {
                String key = null;
                String value = null;
                try {
                    key = readString(buf);
                    value = readString(buf);
                    enums.add(new Pair(value, key));
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new RuntimeException("Error parsing enum " + i + "/" + enumCount + "" + name + " (" + key + "," + value + "): " + e.getMessage(), e);
                }
            }
            hasRange = true;
        } else if (rangeType == 0x60) {
            // Each entry is raw float bits followed by a string, stored as Pair(string, float
            // text). For example, 3F 80 00 00 and "On" give ("On", "1.0"); hasRange stays false
            // here.
            int enumCount = ByteBuffer2.BigEndian.readUInt24((ByteBuffer2) buf);
            for (int i = 0; i < enumCount; i++) {
                try {
                    float value = Float.intBitsToFloat(ByteBuffer2.BigEndian.readInt32(buf));
                    String key = readString(buf);
                    enums.add(new Pair(key, String.valueOf(value)));
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new RuntimeException("Error parsing enum " + i + "/" + enumCount + "" + name + ": " + e.getMessage(), e);
                }
            }
        } else if (rangeType == 0x40) {
            // These ints are converted numerically rather than reinterpreted as float bits, so a
            // wire value of 10 gives 10.0. A range of exactly 0 to 1 sets linear instead of
            // hasRange.
            minFloat = ByteBuffer2.BigEndian.readInt32(buf);
            maxFloat = ByteBuffer2.BigEndian.readInt32(buf);
            if (minFloat == 0.0f && maxFloat == 1.0f) {
                linear = true;
            } else {
                hasRange = true;
            }
        }
    }

    /**
     * Reads a float min, a float max and an int step count. An index error is swallowed, so fields
     * not yet reached keep the zeros set in read.
     */
    private void readRange(LongBuffer buf) {
        try {
            minFloat = Float.intBitsToFloat(ByteBuffer2.BigEndian.readInt32(buf));
            maxFloat = Float.intBitsToFloat(ByteBuffer2.BigEndian.readInt32(buf));
            steps = ByteBuffer2.BigEndian.readInt32(buf);
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
    }

    /**
     * The length byte is unsigned, from 0 to 255, and the bytes are decoded with the platform
     * default charset.
     */
    private static String readString(LongBuffer buf) {
        int length = buf.readByte() & 0xFF;
        byte[] bytes = buf.readBytes(length);
        return new String(bytes);
    }

    @Override
    public final void write(LongBuffer buf) {
        buf.writeByte(this.tagByte);
    }

    @Override
    public final int getSize() {
        return 3;
    }

    @Override
    public final String toString() {
        // Checks in this order and uses the first match: name and label, or just the index when
        // the name is empty; that part alone when simple is set; otherwise flags plus the first of
        // maxLength, the enum list, an integer-truncated range, or the full float details.
        String desc;
        if (StringUtils.isNullOrEmpty(name)) {
            desc = String.valueOf(index);
        } else {
            desc = name + " (" + label + ")";
        }
        if (simple) {
            return desc;
        }
        desc += " flags " + flags + ", index: " + index;
        if (maxLength > 0) {
            return desc + " string max length: " + maxLength;
        }
        if (!enums.isEmpty()) {
            String result = desc + " enums:\n";
            for (Pair pair : enums) {
                result = result + "\t" + ((String) pair.first) + ": " + ((String) pair.second) + "\n";
            }
            return result;
        }
        if (hasRange) {
            return desc + ", min: " + ((int) minFloat) + ", max: " + ((int) maxFloat);
        }
        return desc + " isLog: " + isLog + ", min: " + minFloat + ", max: " + maxFloat + ", steps: " + steps;
    }
}
