/*
 * Holds what is known about one device. Type and model are fixed at construction, while name,
 * firmware, address, port and connection are filled in by whichever constructor or caller knows
 * them. Identity rests on type and address alone, and describe joins the known parts into one
 * display line.
 */
package blob.device10;

import blob.connection.BaseConnection;
import blob.netinfo.AddressInfo;
import blob.wingremote.SyncChannel;

import java.net.InetAddress;
import java.util.Objects;

public class ConnectionInfo {
    public final int type;
    public final String model;
    public String firmware, name;
    public BaseConnection connection;
    public InetAddress address;
    /**
     * Stays −1 unless an AddressInfo is supplied, in which case that object's prefixLength is
     * copied here.
     */
    public int port = -1;
    /** The device's serial number and protocol version, as its discovery reply gives them. */
    public String serial;
    public int protocolVersion;
    /** The local address that the connection to the device goes out from. */
    public InetAddress localAddress;
    /** Whether the link to the device is compressed, as the device client negotiated it. */
    public boolean compressed;

    public ConnectionInfo(int type, String model) {
        this(type, model, null, null, null);
    }

    public ConnectionInfo(int type, String model, String firmware, AddressInfo info, BaseConnection<?, ?> connection) {
        this.type = type;
        this.model = model;
        this.firmware = firmware;
        this.connection = connection;
        if (info != null) {
            address = info.address;
            port = info.prefixLength;
        }
    }

    /**
     * Here id becomes name and editor becomes firmware. Of the constructors, only this one sets
     * name, which isComplete checks.
     */
    public ConnectionInfo(int type, String model, String id, String editor, AddressInfo info, SyncChannel connection) {
        this.firmware = editor;
        this.type = type;
        this.model = model;
        name = id;
        this.connection = connection;
        if (info != null) {
            address = info.address;
            port = info.prefixLength;
        }
    }

    public final AddressInfo copyAddress() {
        return new AddressInfo(address, port);
    }

    public final boolean isComplete() {
        if (name != null) return true;
        return false;
    }

    @Override
    public boolean equals(Object another) {
        if (!(another instanceof ConnectionInfo)) return false;
        ConnectionInfo info = (ConnectionInfo) another;
        if (type == info.type && Objects.equals(address, info.address)) return true;
        else return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, address);
    }

    public final String describe() {
        String result = name != null? name : "";
        result = result + " " + model;
        if (firmware != null) result = result + " " + firmware;
        // InetAddress.toString returns "host/literal", and for an address with no host name that
        // string starts with "/", which substring(1) drops. When name is null, the result starts
        // with a space.
        if (address != null) result = result + " " + address.toString().substring(1);
        return result;
    }
}
