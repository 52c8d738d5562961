/*
 * Holds an address and an optional network prefix length, where -1 means no length was given.
 * HostName carries a name in place of an address and leaves the address null.
 */
package blob.netinfo;

import java.net.InetAddress;

public class AddressInfo {

    public InetAddress address;
    public int prefixLength = -1;

    public AddressInfo(InetAddress address) {
        this.address = address;
    }

    public AddressInfo(InetAddress address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }

    public static final class HostName extends AddressInfo {

        public final String name;

        public HostName(String name) {
            super(null);
            this.name = name;
        }
    }
}
