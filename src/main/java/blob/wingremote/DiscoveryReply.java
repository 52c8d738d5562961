package blob.wingremote;

import java.net.InetAddress;

// discovery reply: parsed response from a device
public final class DiscoveryReply {
    public InetAddress address;
    public String label;
    public String model;
    public String firmware;
    public String serial;
}
