package blob.protocol2;

public final class EventPacket extends SerializablePacket {
    public EventPacket() {
        this.command = "EEVT";
    }

    public static String escape(String value) {
        return value.replace(" ", "\\ ");
    }

    public static EventPacket createPropertyRequest(String key, String path) {
        var eventPacket = new EventPacket();
        var message = new Value.Message();
        message.flags = Packet.PROPERTY_REQUEST;
        message.direction = 0x01;
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.Uint32Array(new int[]{0}));
        message.items.add(new Value.StringValue(key));
        message.items.add(new Value.StringValue(path));
        eventPacket.properties = message;
        return eventPacket;
    }
}
