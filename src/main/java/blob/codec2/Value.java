/*
 * Base of every encoded element, holding class, tag number, length and indefinite flag. Encoding
 * first sizes the content, which stores length, then writes the identifier byte, the length and
 * the subclass content through setHeader(ByteBuffer2). Decoding sets the fields from a TagHeader
 * before readContent uses length. Subclasses supply content size, content reading and writing,
 * field conversion and newInstance.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.template.TypeKey;

/**
 * Representation based on ASN
 */
 public abstract class Value {
    public String label;
    /**
     * 2-bits
     */
    public int tagClass;
    /**
     * Variable int, can be encoded as 1 or many bytes.
     */
    public int tagNumber;
    /**
     * length of this elements value. negative for indefinite
     */
    public int length;
    /**
     * Sets bit 5 of the written identifier byte. It is separate from isIndefinite, which looks
     * only at length.
     */
    public boolean indefinite;

    /**
     * Looks at the length sign, not the indefinite field. readTagHeader turns a zero long-form
     * length into -1, which makes this true.
     */
    public final boolean isIndefinite() {
        if (this.length < 0) {
            return true;
        }
        return false;
    }

    public Value unwrap() throws DevsonException {
        throw new DevsonException();
    }

    public abstract Value newInstance();

    /**
     * Copies every decoded header field and must run before readContent.
     */
    public final void setHeader(ElementCodec.TagHeader header) {
        this.tagClass = header.tagClass;
        this.tagNumber = header.tagNumber;
        this.length = header.length;
        this.indefinite = header.indefinite;
    }

    /**
     * Takes class and tag number from the template key; length and indefinite are left as they
     * are.
     */
    public final void setTagInfo(TypeKey put) {
        this.tagClass = put.type;
        this.tagNumber = put.index;
    }

    public abstract DevsonArray toFields();

    public abstract void fromFields(DevsonArray array) throws DevsonException;

    /**
     * contentLength runs first because it stores the size in length, which headerLength needs for
     * the long-form decision. The buffer is sized to the sum, and the written bytes are read back.
     */
    public final byte[] encode() {
        int amount = this.contentLength();
        amount += this.headerLength();
        ByteBuffer2 buf = new ByteBuffer2(amount);
        this.writeTo(buf);
        byte[] dst = buf.readBytes(buf.getWritePos());
        return dst;
    }

    /**
     * Two bytes cover the identifier and a short length, plus the varint bytes of a tag number of
     * 31 or more and the minimal big-endian bytes of a length over 127.
     */
    protected final int headerLength() {
        int amount = 2;
        if (this.tagNumber >= 31) {
            byte[] bits = VarIntCodec.encodeVarInt(this.tagNumber);
            amount += bits.length;
        }
        if (this.length > 127) {
            byte[] bits = ByteBuffer2.BigEndian.encodeMinimal(this.length);
            amount += bits.length;
        }
        return amount;
    }

    protected final int contentLength() {
        this.length = this.contentSize();
        return this.length;
    }

    protected abstract int contentSize();

    public abstract void readContent(ByteBuffer2 buf, ElementCodec codec) throws DevsonException;

    protected abstract void setHeader(ByteBuffer2 dst);

    /**
     * Writes the identifier, length and content in that order; for example, a true BooleanValue
     * becomes 0x01 0x01 0xFF.
     */
    protected final void writeTo(ByteBuffer2 dst) {
        byte type = 0;
        byte header = (byte)(type | (byte)((this.tagClass & 3) << 6));
        if (this.indefinite) {
            header = (byte)(header | 32);
        }
        if (this.tagNumber < 31) {
            header = (byte)(header | (byte)(this.tagNumber & 31));
            dst.writeByte(header);
        } else {
            dst.writeByte((byte)(header | 31));
            byte[] bits = VarIntCodec.encodeVarInt(this.tagNumber);
            dst.writeBytes(bits);
        }
        // Up to 127 fits one byte with the high bit clear. Longer lengths write 0x80 ORed with the
        // byte count, then the bytes themselves.
        if (this.length <= 127) {
            dst.writeByte((byte)this.length);
        } else {
            byte[] bits = ByteBuffer2.BigEndian.encodeMinimal(this.length);
            dst.writeByte((byte)(0x80 | bits.length & 127));
            dst.writeBytes(bits);
        }
        this.setHeader(dst);
    }
}
