package blob.device10;

import blob.connection.BaseConnection;
import blob.netinfo.AddressInfo;
import blob.wingremote.SyncChannel;

import java.net.InetAddress;
import java.util.Objects;

/**
 * Equality and hash use only kind and address. label, tag, prefix and handler are ignored.
 */
public class ConnectionInfo {
    public final int kind;
    public final String label;
    public String tag, prefix;
    public BaseConnection handler;
    public InetAddress address;
    public int timeout = -1;

    public ConnectionInfo(int kind, String label) {
        this(kind, label, null, null, null);
    }

    public ConnectionInfo(int kind, String label, String tag, AddressInfo info, BaseConnection<?, ?> handler) {
        this.kind = kind;
        this.label = label;
        this.tag = tag;
        this.handler = handler;
        if (info != null) {
            address = info.address;
            // timeout takes prefixLength. Without info, it stays -1 and address stays null.
            timeout = info.prefixLength;
        }
    }

    public ConnectionInfo(int kind, String label, String id, String editor, AddressInfo info, SyncChannel handler) {
        // In this form, tag takes editor and prefix takes id.
        this.tag = editor;
        this.kind = kind;
        this.label = label;
        prefix = id;
        this.handler = handler;
        if (info != null) {
            address = info.address;
            timeout = info.prefixLength;
        }
    }

    public final AddressInfo copyAddress() {
        // With no info, this yields (null, -1).
        return new AddressInfo(address, timeout);
    }

    public final boolean hasPrefix() {
        if (prefix != null) return true;
        return false;
    }

    @Override
    public boolean equals(Object another) {
        if (!(another instanceof ConnectionInfo)) return false;
        ConnectionInfo info = (ConnectionInfo) another;
        if (kind == info.kind && Objects.equals(address, info.address)) return true;
        else return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, address);
    }

    public final String describe() {
        // Without a prefix, the result starts with a space.
        String result = prefix != null? prefix : "";
        result = result + " " + label;
        if (tag != null) result = result + " " + tag;
        // InetAddress.toString() gives host name, '/', then the literal address. The first
        // character is dropped.
        if (address != null) result = result + " " + address.toString().substring(1);
        return result;
    }
}
