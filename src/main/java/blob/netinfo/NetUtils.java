package blob.netinfo;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Some networking utilities.
 */
public final class NetUtils {
    /**
     * Returns the first interface whose subnet contains the source address, or null when none
     * does. Only the first four bytes of the source address are read.
     */
    public static NetInterface findMatchingInterface(InetAddress dhcpSource, List<NetInterface> interfaces) {
        for (NetInterface iface : interfaces) {
            int i = bytesToInt(iface.ipBytes);
            if (matchesPrefix(i, bytesToInt(iface.mask), bytesToInt(dhcpSource.getAddress()))) {
                return iface;
            }
        }
        return null;
    }

    /**
     * The name checks run first, then an interface needs an IPv4 address, must not be virtual, and
     * must have a nonzero prefix and a nonzero first octet.
     */
    public static boolean isUsable(NetInterface iface) {
        if ("lo".equals(iface.name)
                || "lo0".equals(iface.name)
                || iface.name.contains("pdp_ip")
                || iface.name.contains("p2p")
                || iface.displayName.contains("VirtualBox")
                || iface.displayName.contains("VMware")
                || iface.displayName.contains("Kernel")
                || iface.displayName.contains("Tunneling")
                || iface.displayName.contains("WAN")
                || iface.displayName.contains("ISATAP")
                || iface.displayName.contains("docker")
                || iface.name.startsWith("rmnet")
                || iface.name.startsWith("radio")
                || iface.name.startsWith("bridge")
                || iface.name.startsWith("ipsec")
                || iface.displayName.startsWith("Hyper-V"))
            return false;

        if (iface.ipBytes == null)
            return false;
        if (iface.virtual)
            return false;
        if (iface.prefixLength == 0 || iface.ipBytes[0] == 0)
            return false;
        return true;
    }

    /**
     * The synthetic interface has prefix 0 and is virtual, so it can never pass isUsable and is
     * reached only by the second loop.
     */
    private static NetInterface findDefaultInterface() {
        List<NetInterface> list = listInterfaces(true);
        for (NetInterface iface : list) {
            if (isUsable(iface)) {
                return iface;
            }
        }

        // Takes the loopback interface as last resort
        for (NetInterface iface : list) {
            if (iface.virtual) {
                return iface;
            }
        }

        // No interface found
        return null;
    }

    /**
     * A null name, or a name that matches no interface, falls back to the default choice, which
     * itself can be null.
     */
    public static NetInterface findInterfaceByName(String name) {
        if (name == null) return findDefaultInterface();

        for (NetInterface iface : listInterfaces(true)) {
            if (iface.name.equals(name))
                return iface;
        }
        return findDefaultInterface();
    }

    /**
     * SneakyThrows lets the SocketException from getNetworkInterfaces escape unchecked.
     */
    @SneakyThrows
    public static List<NetInterface> listInterfaces(boolean includeVirtualIface) {
        Enumeration<NetworkInterface> ifs;
        ArrayList<NetInterface> list = new ArrayList<>();
        if (includeVirtualIface) {
            try {
                list.add(createLoopbackInterface());
            } catch (UnknownHostException e) {
            }
        }
        if ((ifs = NetworkInterface.getNetworkInterfaces()) == null) {
            return list;
        }
        for (NetworkInterface nic : Collections.list(ifs)) {
            NetInterface iface = new NetInterface(nic);
            try {
                iface.hardwareAddress = nic.getHardwareAddress();
                // Each IPv4 address overwrites the fields, and the loop stops at the first one
                // that has a broadcast. An interface whose IPv4 addresses all lack a broadcast
                // ends up incomplete and is dropped below.
                for (InterfaceAddress address : nic.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet6Address) {
                        continue;
                    }
                    iface.ipBytes = address.getAddress().getAddress();
                    iface.setPrefixLength(address.getNetworkPrefixLength());
                    iface.broadcast = address.getBroadcast();
                    if (iface.broadcast != null) {
                        break;
                    }
                }
            } catch (SocketException e) {
            }
            // Real 127.x interfaces are left out, so only the synthetic entry can stand for
            // loopback.
            if (iface.isComplete() && iface.ipBytes[0] != 127) {
                list.add(iface);
            }
        }
        return list;
    }

    private static NetInterface createLoopbackInterface() throws UnknownHostException {
        NetInterface iface = new NetInterface("app-virtual", "Generic");
        iface.broadcast = InetAddress.getByAddress(new byte[]{(byte) 255, (byte) 255, (byte) 255, (byte) 255});
        iface.ipBytes = new byte[]{127, 0, 0, 1};
        // Prefix 0 gives an all-zero mask, so this interface counts every address as inside its
        // subnet.
        iface.setPrefixLength((short) 0);
        return iface;
    }

    public static boolean matchesPrefix(int pattern, int bits, int ip) {
        int i;
        for (i = 0; i < 32; i++) {
            if (((bits >> i) & 1) == 1) {
                if (((pattern >> i)) != (ip >> i)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String formatAddress(InetAddress a) {
        return a == null ? "N/A" : intToString(bytesToInt(a.getAddress()));
    }

    public static String formatAddress(AddressInfo a) {
        return a == null ? formatAddress((InetAddress) null) : formatAddress(a.address);
    }

    public static String intToString(int ip) {
        return (ip >>> 24) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }

    /**
     * Needs at least four bytes and reads only the first four, most significant first.
     */
    public static int bytesToInt(byte[] b) {
        return (((int) b[0] & 0xFF) << 24) | (((int) b[1] & 0xFF) << 16) | (((int) b[2] & 0xFF) << 8) | (((int) b[3] & 0xFF));
    }

    /**
     * Sets the top prefix bits, so 24 gives 0xFFFFFF00, which is 255.255.255.0. Prefix 0 gives
     * 0.0.0.0.
     */
    public static byte[] prefixToMask(short prefix) {
        int mask = 0;
        int i;
        for (i = 0; i < prefix; i++) {
            mask |= 1 << (31 - i);
        }
        byte[] b = new byte[4];
        b[0] = (byte) (mask >> 24);
        b[1] = (byte) (mask >> 16);
        b[2] = (byte) (mask >> 8);
        b[3] = (byte) mask;
        return b;
    }

    public static boolean hasIpv6(NetworkInterface nic) {
        for (InetAddress inet : Collections.list(nic.getInetAddresses())) {
            if (inet instanceof Inet6Address) {
                return true;
            }
        }
        return false;
    }
}
