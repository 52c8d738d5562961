/*
 * Converts between JSON-like objects and the tagged binary encoding. encode builds a Value tree
 * through the Group encoder and serialises it. createValue reads one header, picks the Value
 * subclass through resolveValue, copies the header into it and lets it read its content, and
 * nested values come back here for their children. readTagHeader and createForTag are static
 * helpers that the value classes also call.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.template.Group;
import blob.template.Primitive;
import blob.util.BitUtils;

import java.util.Arrays;
import java.util.List;

public final class ElementCodec {
    /**
     * One prototype per supported universal tag. createForTag scans the list in order and returns
     * a newInstance, so it never hands out the prototypes themselves.
     */
    static final List<Value> types = Arrays.asList(
            new BooleanValue(),
            new BigIntegerValue(),
            new NullValue(),
            new StringValue(),
            new BytesValue(),
            new IntArrayValue(),
            new ArrayValue(),
            new TaggedArrayValue()
    );
    public Group encoder = new Group();


    /**
     * Builds a Value tree from the object with the Group encoder, then serialises it with
     * Value.encode.
     */
    public final byte[] encode(JsonObject node) throws DevsonException {
        Value value = this.encoder.decodeMap(node, this);
        byte[] buffer = value.encode();
        return buffer;
    }

    /**
     * Order matters: the header fields, above all length, must be set before readContent runs.
     */
    public final Value createValue(ByteBuffer2 buf) throws DevsonException {
        TagHeader h = ElementCodec.readTagHeader(buf);
        Value v = this.resolveValue(h);
        v.setHeader(h);
        v.readContent(buf, this);
        return v;
    }

    public final JsonObject toNode(Value v) throws DevsonException {
        return this.encoder.encodeMap(v);
    }

    /**
     * Reads the identifier byte, then the length. The top two bits give the class, bit 5 the
     * indefinite flag and the low five bits the tag number, where 31 means the number follows as a
     * varint of up to 30 bytes. For example, 0x30 gives class 0, flag set, tag 16.
     */
    public static TagHeader readTagHeader(ByteBuffer2 buf) throws DevsonException {
        int index = buf.readByte();
        int tagClass = index >> 6 & 3;
        boolean indefinite = ((index >> 5) & 1) != 0;
        int tagNumber;
        if ((tagNumber = index & 31) == 31) {
            tagNumber = VarIntCodec.readVarInt(buf, 30);
        }
        int length;
        int lengthByte = buf.readByte() & 255;
        // Long form: the low bits give the count of following length bytes
        if (BitUtils.isBitSet(lengthByte, 7)) {
            // For example, 0x82 0x01 0x2C reads two bytes and gives 300. A long form that decodes
            // to 0 becomes -1, which Value.isIndefinite treats as indefinite.
            length = ByteBuffer2.BigEndian.readUIntN(buf, lengthByte & 127);
            if (length == 0) {
                length = -1;
            }
        } else {
            // Short form: for example, 0x05 gives length 5.
            length = lengthByte & 127;
        }
        TagHeader header = new TagHeader();
        header.tagClass = tagClass;
        header.indefinite = indefinite;
        header.tagNumber = tagNumber;
        header.length = length;
        return header;
    }

    /**
     * Class 0 maps through the prototype list and throws for unknown numbers, tag 0 included. Any
     * other class becomes an ArrayValue when the indefinite flag is set and a BytesValue
     * otherwise. The class 0 branch ignores the flag.
     */
    public final Value resolveValue(TagHeader header) {
        Value value;
        int tagClass = header.tagClass;
        if (tagClass == 0) {
            value = ElementCodec.createForTag(header.tagNumber);
            if (value == null) {
                throw new DevsonException("Unsupported universal tag: " + header.tagNumber);
            }
            return value;
        }
        int nested = header.indefinite ? 1 : 0;
        if (nested != 0) {
            value = new ArrayValue();
            return value;
        }
        // On the primitive branch, each call also attaches a new Primitive(4) to the encoder.
        new Primitive(4).attach(this.encoder);
        value = new BytesValue();
        return value;
    }

    public static Value createForTag(int tagNumber) {
        for (int i = 0; i < types.size(); i++) {
            Value candidate = types.get(i);
            if(candidate.tagNumber != tagNumber) continue;
            return candidate.newInstance();
        }
        return null;
    }

    public static final class TagHeader {
        public int tagClass;
        public int tagNumber;
        public boolean indefinite;
        public int length;

        /**
         * The indefinite flag is not compared, so both 0x00 0x00 and 0x20 0x00 count as the end
         * marker.
         */
        public final boolean isZero() {
            if (this.tagNumber == 0 && this.length == 0 && this.tagClass == 0) {
                return true;
            }
            return false;
        }

    }
}
