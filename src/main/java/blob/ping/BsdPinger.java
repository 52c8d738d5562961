package blob.ping;

import blob.netinfo.NetUtils;

import java.net.InetAddress;

/**
 * Pinger implementation for Mac, differs from the default one in the arguments it passes to the binary.
 */
public final class BsdPinger extends UnixPinger {

    @Override
    protected final String[] buildCommand(InetAddress ip) {
        return new String[]{"ping", "-t", "10", "-i", "0.5", NetUtils.intToString(NetUtils.bytesToInt(ip.getAddress()))};
    }
}
