/*
 * Frames a list of typed parameters under message code 0x100. encode writes a 2-byte count, then
 * each Parameter2 as its id, a type byte and the codec-encoded value. decode reverses this,
 * resolving each type byte through Codecs.forTypeId. size() sums the per-parameter sizes so
 * Message can stamp the header sequence.
 */
package blob.frame2;

import blob.amf0.Codec;
import blob.amf0.Codecs;
import blob.buffer2.WireBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Message with code 0x100 carrying a list of parameters.
 */
public final class ParameterMessage extends Message {

    public final List<Parameter2> params = new ArrayList<>();

    public ParameterMessage() {
    }

    @Override
    public final WireBuffer encode() {
        // Set before super.encode so the serialised header already carries the code.
        header.sourcePort = 0x100;
        WireBuffer buf = super.encode();
        buf.writeShort(this.params.size());

        for (Parameter2 parameter : this.params) {
            parameter.write(buf);
        }

        return buf;
    }

    @Override
    public final void decode(WireBuffer buf) {
        super.decode(buf);

        int count = buf.readUnsignedShort();

        Parameter2 param;

        for (int i = 0; i < count; i++) {
            param = new Parameter2();
            // Parameters in this message always carry a codec
            param.read(buf, true);
            this.params.add(param);
            // An unknown codec leaves the value's length unknown, so later parameters cannot be read.
            if (param.codec == null) {
                break;
            }
        }
    }

    @Override
    public final int size() {
        int total = 0;
        for (Parameter2 parameter : params) {
            total += parameter.getSize();
        }
        // Header, 2-byte count, then the parameters; one codec-less id plus one parameter whose
        // codec sizes its value at 4 bytes gives header + 2 + 2 + 7.
        return super.size() + 2 + total;
    }

    @Override
    public final String toString() {
        StringBuilder list = new StringBuilder();
        for (Parameter2 p : this.params) {
            list.append("\n\t").append(p.toString());
        }

        // The port comes from the upper 16 bits of the destination address; both addresses print
        // as dotted quads of their low 32 bits.
        return new StringBuilder().append("Parameters: ")
                .append(this.header.getDestPort())
                .append(" ").append(PacketHeader.formatAddress((int) this.header.sourceAddr))
                .append(" -> ").append(PacketHeader.formatAddress((int) this.header.destAddr)).append(" ")
                .append(list).toString();
    }

    /** A single id/value pair within a {@link ParameterMessage} body, optionally carrying a codec for typed values. */
    public static final class Parameter2 {

        public int id;
        public Codec codec;
        public Object value;

        public static Parameter2 of(int id) {
            Parameter2 param = new Parameter2();
            param.id = id;
            return param;
        }

        /**
         * The type parameter ties the value to its codec at compile time; the stored codec field
         * is raw.
         */
        public static <T> Parameter2 of(int id, T value, Codec<T> codec) {
            Parameter2 param = new Parameter2();
            param.id = id;
            param.codec = codec;
            param.value = value;
            return param;
        }

        /** Wire size of this parameter; 2 bytes when it has no codec. */
        public final int getSize() {
            if (codec == null) {
                return 2;
            }
            // 2 id bytes plus 1 type byte plus the codec's size for the value, e.g. 3 + 8 = 11 for
            // an 8-byte value.
            return 3 + codec.sizeOf(this.value);
        }

        public final void write(WireBuffer buf) {
            buf.writeShort(id);
            if (codec == null) {
                return;
            }
            // The type id goes out as a single byte, which read maps back to a codec.
            buf.writeByte((byte) codec.getTypeId());
            codec.write(value, buf);
        }

        public final void read(WireBuffer buf, boolean expectCodec) {
            this.id = buf.readUnsignedShort();
            if (!expectCodec) {
                return;
            }
            // Codec
            Codec readCodec = Codecs.forTypeId(buf.readByte());
            // The type byte is already consumed here; codec stays null and value is left
            // untouched, which makes the callers stop reading.
            if (readCodec == null) {
                return;
            }
            this.codec = readCodec;
            this.value = readCodec.read(buf);
        }

        @Override
        public final String toString() {
            return new StringBuilder().append("Param id ").append(id)
                    .append(" ").append(codec)
                    .append(" ").append(value)
                    .toString();
        }
    }
}
