package blob.message2;

import blob.showfile.ByteStream;
import blob.framing.FrameFormat;

/**
 * Asks for a range of a route: the route kind, the count and the offset, then whether the answer
 * may come compressed or encrypted.
 */
public final class SessionMessage extends Message {
    public static final int TYPE = 5;

    public int nonceA;
    public int nonceB;
    public int nonceC;
    public boolean compressed;
    public boolean encrypted;

    public SessionMessage() {
        type = TYPE;
    }

    @Override
    public final ByteStream serialize() {
        FrameFormat format = getFormat();
        ByteStream body = new ByteStream(format.getValueSize() * 3 + 1);
        format.writeValue(nonceA, body);
        format.writeValue(nonceB, body);
        format.writeValue(nonceC, body);
        body.writeByte((byte) ((compressed ? 1 : 0) | (encrypted ? 2 : 0)));
        payload = body.getData();
        return super.serialize();
    }
}
