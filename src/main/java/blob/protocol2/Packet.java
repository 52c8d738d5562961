package blob.protocol2;

import blob.data.LongBuffer;

public abstract class Packet {
    public static final int PROPERTY_REQUEST = 0x301;
    public static final int PROPERTY_RESPONSE = 0x111;
    public static final int PROPERTY_SUBSCRIBE = 0x104;
    public static final int PROPERTY_SUBSCRIBE_UPDATE = 0x110;
    public static final int PROPERTY_MULTI_SUBSCRIBE = 0x117;
    public static final int PROPERTY_MULTI_SUBSCRIBE_UPDATE = 0x114;

    public String command;
    public int sequence;
    public Value.Message properties;

    abstract void write(LongBuffer buffer);

    public void read(LongBuffer buffer) {
        var body = ValueParser.readValue(buffer);
        if (body instanceof Value.BytesValue) {
            var packetBuffer = new LongBuffer(((Value.BytesValue) body).bytes);
            properties = new Value.Message();
            properties.read(packetBuffer);
        }
    }

    public abstract LongBuffer serialize();

    /** The serialized packet as bytes, as far as serialize wrote. */
    public final byte[] toBytes() {
        LongBuffer buffer = serialize();
        return java.util.Arrays.copyOf(buffer.getData(), buffer.getWritePos());
    }

    @Override
    public String toString() {
        return command + " - Properties: " + properties.toString();
    }
}
