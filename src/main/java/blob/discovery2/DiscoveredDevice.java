/*
 * Holds a device's reported name and the address its reply came from; both fields are final.
 */
package blob.discovery2;

import java.net.InetAddress;

public final class DiscoveredDevice {

    public final String name;
    public final InetAddress address;

    public DiscoveredDevice(String name, InetAddress address) {
        this.name = name;
        this.address = address;
    }
}
