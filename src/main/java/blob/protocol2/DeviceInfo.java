package blob.protocol2;

/**
 * One advertised device of a discovery driver: its service type, vendor, model and display label,
 * with the IPv4 address and MAC of the interface it is announced on.
 */
public final class DeviceInfo {
    public final String type;
    public final String vendor;
    public final String model;
    public final String label;
    /** Four bytes. */
    public final byte[] address;
    /** Six bytes. */
    public final byte[] mac;

    public DeviceInfo(String type, String vendor, String model, String label, byte[] address, byte[] mac) {
        this.type = type;
        this.vendor = vendor;
        this.model = model;
        this.label = label;
        this.address = address;
        this.mac = mac;
    }

    /**
     * The discovery query for this device: a {@link DiscoveryPacket#COMMAND} request whose
     * message holds the type, vendor, model and label, then the address and the MAC.
     */
    public SerializablePacket toMessage() {
        var packet = new SerializablePacket();
        packet.command = DiscoveryPacket.COMMAND;
        var message = new Value.Message();
        message.direction = 0x01;
        message.items.add(new Value.StringValue(type));
        message.items.add(new Value.StringValue(vendor));
        message.items.add(new Value.StringValue(model));
        message.items.add(new Value.StringValue(label));
        message.items.add(new Value.BytesValue(address));
        message.items.add(new Value.BytesValue(mac));
        packet.properties = message;
        return packet;
    }
}
