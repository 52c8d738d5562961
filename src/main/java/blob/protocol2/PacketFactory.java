package blob.protocol2;

import blob.data.LongBuffer;

import java.nio.charset.StandardCharsets;

/**
 * Builds the property request and subscribe packets a client sends, and reads the header of a
 * received packet to make a packet of the matching type.
 */
public final class PacketFactory {
    /**
     * A property request sent under the command {@code key}; its message is the one
     * {@link EventPacket#createPropertyRequest} builds.
     */
    public static SerializablePacket createRequest(String key, String value) {
        var packet = new SerializablePacket();
        packet.command = key;
        packet.properties = EventPacket.createPropertyRequest(key, value).properties;
        return packet;
    }

    /**
     * A subscribe update for {@code name}: the name is item 1 and the key hash item 3, where
     * PacketHandler reads them from a received one; sent as a request (direction 0x01).
     */
    public static SerializablePacket createSubscribe(String command, String name, byte[] keyHash, byte[] valueHash) {
        var packet = new SerializablePacket();
        packet.command = command;
        var message = new Value.Message();
        message.flags = Packet.PROPERTY_SUBSCRIBE_UPDATE;
        message.direction = 0x01;
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.StringValue(name));
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.BytesValue(keyHash));
        message.items.add(new Value.BytesValue(valueHash));
        packet.properties = message;
        return packet;
    }

    /**
     * Reads the command and the body length of a received packet and returns a packet of that
     * command (EEVT gives an {@link EventPacket}); its read method then fills in the body from the
     * same buffer.
     */
    public static Packet parse(LongBuffer buffer) {
        String command = new String(buffer.readBytes(4), StandardCharsets.US_ASCII).trim();
        SerializablePacket packet = "EEVT".equals(command) ? new EventPacket() : new SerializablePacket();
        packet.command = command;
        // SerializablePacket.write reads the length word after the command.
        packet.write(buffer);
        return packet;
    }
}
