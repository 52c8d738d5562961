/*
 * Encodes and decodes a (group, index) routing pair on a ByteStream in one of two fixed widths.
 * ByteIntCodec writes one group byte and a two-byte index, three bytes in all; ByteByteCodec
 * writes one byte of each, two bytes in all. Buffer owners multiply getSize by an entry count to
 * size their buffers.
 */
package blob.fs;

import blob.common.Pair;
import blob.showfile.ByteStream;
import blob.routing17.Routable;

public interface Codec {

    int getSize();

    default void writeValue(ByteStream output, Routable param) {
        // The secondary index supplies the group and the primary index supplies the index.
        write(output, param.getSecondaryIndex().getValue(), param.getPrimaryIndex().getValue());
    }

    void write(ByteStream output, int group, int index);

    Pair<Integer, Integer> read(ByteStream stream);

    public static final class ByteIntCodec implements Codec {
        @Override
        public final int getSize() {
            return 3;
        }

        @Override
        public final void write(ByteStream output, int group, int index) {
            output.writeByte((byte) group);
            output.writeShort(index);
        }

        @Override
        public final Pair<Integer, Integer> read(ByteStream stream) {
            // Masking with 255 undoes the signed byte cast in write, so group 200 reads back as
            // 200, not -56. Groups above 255 keep only their low 8 bits.
            int group = stream.readByte() & 255;
            int value = stream.readUnsignedShort();
            return new Pair<>(group, value);
        }
    }

    public static final class ByteByteCodec implements Codec {
        @Override
        public final int getSize() {
            return 2;
        }

        @Override
        public final void write(ByteStream output, int group, int index) {
            output.writeByte((byte) group);
            // The index is cut to 8 bits as well, so index 300 reads back as 44.
            output.writeByte((byte) index);
        }

        @Override
        public final Pair<Integer, Integer> read(ByteStream stream) {
            int group = stream.readByte() & 255;
            int value = stream.readByte() & 255;
            return new Pair<>(group, value);
        }
    }
}
