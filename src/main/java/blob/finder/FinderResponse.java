/*
 * Immutable discovery reply: the text the device sent, kept in address, and the sender's
 * InetAddress.
 */
package blob.finder;

import java.net.InetAddress;

public final class FinderResponse {
    public final String address;
    public final InetAddress inetAddress;

    public FinderResponse(String address, InetAddress inetAddress) {
        this.address = address;
        this.inetAddress = inetAddress;
    }
}
