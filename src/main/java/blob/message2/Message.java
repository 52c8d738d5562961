package blob.message2;

import blob.showfile.ByteStream;
import blob.framing.FrameFormat;

/**
 * One framed packet: id, flags, status and type head the payload; the frame format decides the
 * width of the header fields.
 */
public class Message {
    public int id;
    public int flags;
    public int status;
    public int type;
    public int length;
    public byte[] payload;
    private FrameFormat format = new FrameFormat.NarrowFormat();

    /** Sets the frame format the header is read and written with. */
    public final void encode(FrameFormat format) {
        this.format = format;
    }

    /** Reads the header fields that follow the start byte. */
    public final void encode(ByteStream stream) {
        format.readHeader(this, stream);
    }

    /** Reads the payload, of the length given in the header. */
    public final void decode(ByteStream stream) {
        payload = stream.readBytes(length);
    }

    /** Bytes of the whole frame: start byte, header, payload and end byte. */
    public final int bodyEnd() {
        return format.getPacketSize() + length;
    }

    /** The first value of the payload, as wide as the frame format's values. */
    public final int computeSize() {
        return format.readValue(this);
    }

    /** The whole frame; subclasses fill the payload first. */
    public ByteStream serialize() {
        return format.writePacket(this);
    }

    protected final FrameFormat getFormat() {
        return format;
    }
}
