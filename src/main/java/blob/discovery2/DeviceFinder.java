/*
 * Device discovery over a `UdpTransport` built with 51320. The constructor gives `PayloadSender`
 * that transport and a supplier of probe payloads, then activates it. Each reply's text and source
 * address become a `DiscoveredDevice` for the listener. Each nested finder fixes one probe string.
 */
package blob.discovery2;

import blob.discovery.PayloadSender;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.util.StringUtils;
import blob.util.Supplier;

import java.net.InetAddress;

public class DeviceFinder extends PayloadSender<DeviceListener> {

    public DeviceFinder(Supplier<byte[][]> supplier) {
        super(new UdpTransport(51320), supplier);
        // `activate` is called from the constructor, so each finder is activated on creation with
        // no separate start call.
        activate();
    }

    @Override
    public final void onReceive(byte[] data, int length, InetAddress sender, int port) {
        // `value`, inherited from `PayloadSender`, is the `DeviceListener` here; replies that
        // arrive with none set are dropped.
        if(value == null) {
            return;
        }

        // Only the first `length` bytes are decoded, with the platform default charset; bytes past
        // `length` are ignored.
        String s = new String(data, 0, length);
        String ident = StringUtils.truncateAtNull(s);

        // Create Endpoint information
        DiscoveredDevice target = new DiscoveredDevice(ident,sender);

        // There is no deduplication, so an address already seen is reported again as a new object.
        value.onDeviceFound(target);
    }

    /**
     * The nested finders differ only in the probe string; each supplier call builds a fresh
     * one-element array from it.
     */
    public static final class TldFinder extends DeviceFinder {

        public TldFinder() {
            super(() -> new byte[][] { "TLD Find".getBytes() });
        }

    }

    public static final class StageboxFinder extends DeviceFinder {

        public StageboxFinder() {
            super(() -> new byte[][] { "iDR-Live Stagebox Find".getBytes() });
        }
    }

    public static final class GldFinder extends DeviceFinder {

        public GldFinder() {
            super(() -> new byte[][] { "GLD Find".getBytes() });
        }

    }

    public static final class BridgeFinder extends DeviceFinder {

        public BridgeFinder() {
            super(() -> new byte[][] { "Bridge Find".getBytes() });
        }

    }
}
