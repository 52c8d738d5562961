/*
 * Describes one network interface by its IPv4 address, subnet mask, prefix length and broadcast
 * address. NetUtils fills these fields in, and the subnet tests here read them back through
 * NetUtils' integer helpers.
 */
package blob.netinfo;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Represents a IPv4 Network Interface.
 */
public class NetInterface {
    public byte[] hardwareAddress;
    public final String name;
    public final String displayName;
    /**
     * Null for interfaces built with the name-only constructor, which also marks them virtual.
     */
    public final NetworkInterface nic;
    public byte[] ipBytes;
    public byte[] mask;
    public short prefixLength;
    public InetAddress broadcast;
    public boolean virtual;

    public NetInterface(NetworkInterface iface) {
        this.nic = iface;
        this.name = iface.getName();
        this.displayName = iface.getDisplayName();
    }

    public NetInterface(String name, String displayName) {
        this.nic = null;
        this.name = name;
        this.displayName = displayName;
        virtual = true;
    }

    /**
     * Keeps the mask in step with the prefix, for example 24 gives 255.255.255.0. Setting
     * prefixLength directly would leave the mask unchanged.
     */
    public final void setPrefixLength(short prefix) {
        this.prefixLength = prefix;
        mask = NetUtils.prefixToMask(prefix);
    }

    /**
     * Requires ipBytes and mask to be set first. A zero mask, as on prefix 0, matches every
     * address.
     */
    public final boolean isInSubnet(InetAddress address) {
        int a = NetUtils.bytesToInt(address.getAddress());
        return NetUtils.matchesPrefix(NetUtils.bytesToInt(ipBytes), NetUtils.bytesToInt(mask), a);
    }

    public final boolean sameAddress(InetAddress address) {
        return NetUtils.bytesToInt(ipBytes) == NetUtils.bytesToInt(address.getAddress());
    }

    public final boolean isComplete() {
        return ipBytes != null && broadcast != null && mask != null;
    }

    public final String describe() {
        return NetUtils.intToString(NetUtils.bytesToInt(ipBytes)) + " (" + name + "), bc: " + NetUtils.formatAddress(broadcast);
    }
}
