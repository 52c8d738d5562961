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
}
