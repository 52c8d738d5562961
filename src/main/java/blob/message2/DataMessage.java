package blob.message2;

import blob.showfile.ByteStream;
import blob.framing.FrameFormat;

/**
 * Asks a route to keep sending: the route kind, the keep-alive time and the waiting time.
 */
public final class DataMessage extends Message {
    public static final int TYPE = 6;

    public int seqA;
    public int seqB;
    public int seqC;

    public DataMessage() {
        type = TYPE;
    }

    @Override
    public final ByteStream serialize() {
        FrameFormat format = getFormat();
        ByteStream body = new ByteStream(format.getValueSize() * 3);
        format.writeValue(seqA, body);
        format.writeValue(seqB, body);
        format.writeValue(seqC, body);
        payload = body.getData();
        return super.serialize();
    }
}
