package blob.protocol2;

import blob.data.LongBuffer;

/**
 * A discovery packet (command {@code DSCV}): the query a client broadcasts for one kind of device
 * (see {@link DeviceInfo#toMessage}) and the reply a console sends back. The reply's message holds,
 * in order: the device id, the name, the default name, the flags (bit 0x01: the console takes no
 * more connections) and the four bytes of the console's IPv4 address.
 */
public final class DiscoveryPacket extends SerializablePacket {
    public static final String COMMAND = "DSCV";

    /** The model id the console reports. */
    public String deviceId = "";
    /** The name the user gave the console; empty when none. */
    public String name = "";
    /** The console's factory name, shown when name is empty. */
    public String defaultName = "";
    public int flags;
    /** Four bytes. */
    public byte[] addressBytes = new byte[4];

    public DiscoveryPacket() {
        this.command = COMMAND;
    }

    /** Reads the message as Packet does, then takes the reply's fields from its items. */
    @Override
    public void read(LongBuffer buffer) {
        super.read(buffer);
        if (properties == null) {
            return;
        }
        var items = properties.items;
        if (items.size() > 0) deviceId = String.valueOf(items.get(0).getValue());
        if (items.size() > 1) name = String.valueOf(items.get(1).getValue());
        if (items.size() > 2) defaultName = String.valueOf(items.get(2).getValue());
        if (items.size() > 3 && items.get(3) instanceof Value.IntArrayValue) {
            int[] values = ((Value.IntArrayValue) items.get(3)).values;
            flags = values.length > 0 ? values[0] : 0;
        }
        if (items.size() > 4 && items.get(4) instanceof Value.BytesValue) {
            addressBytes = ((Value.BytesValue) items.get(4)).bytes;
        }
    }
}
