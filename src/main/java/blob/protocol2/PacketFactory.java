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
     * A multi subscribe for {@code name} under {@code command}: it asks the console to send the
     * named definition block with its values (the multi subscribe update PacketHandler reads); the
     * name is item 1, as in the other requests.
     */
    public static SerializablePacket createLoadRequest(String command, String name) {
        var packet = new SerializablePacket();
        packet.command = command;
        var message = new Value.Message();
        message.flags = Packet.PROPERTY_MULTI_SUBSCRIBE;
        message.direction = 0x01;
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.StringValue(name));
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.Uint32Array(new int[]{0}));
        packet.properties = message;
        return packet;
    }

    /**
     * A write of {@code value} to the node at {@code path} of the definition {@code name}, sent
     * under the command path {@code rootKey}: laid out as the property response PacketHandler
     * reads (name item 1, node indexes item 4, instance counts item 5, the 0xa1 info word item 6,
     * the value item 7), sent as a request.
     */
    public static SerializablePacket createWrite(String rootKey, String name, blob.param.ParamPath path, Value.ArrayValue value) {
        var packet = new SerializablePacket();
        packet.command = rootKey;
        var message = new Value.Message();
        message.flags = Packet.PROPERTY_RESPONSE;
        message.direction = 0x01;
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.StringValue(name));
        message.items.add(new Value.StringValue(rootKey));
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.Uint32Array(path.indexes != null ? path.indexes : new int[0]));
        message.items.add(new Value.Uint32Array(path.counts != null ? path.counts : new int[0]));
        message.items.add(new Value.Uint32Array(new int[]{0xa1}));
        message.items.add(value);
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
        SerializablePacket packet = "EEVT".equals(command) ? new EventPacket()
                : DiscoveryPacket.COMMAND.equals(command) ? new DiscoveryPacket() : new SerializablePacket();
        packet.command = command;
        // SerializablePacket.write reads the length word after the command.
        packet.write(buffer);
        return packet;
    }
}
