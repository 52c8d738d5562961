/*
 * Base for the discovery finders. It builds a PayloadSender over a UdpTransport created with 51320
 * and the subclass's payload supplier, and activates it immediately in the constructor. Each reply
 * becomes a FinderResponse passed to the ResponseListener held in value.
 */
package blob.finder;

import blob.discovery.PayloadSender;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.util.StringUtils;
import blob.util.Supplier;

import java.net.InetAddress;
import java.net.SocketException;

public abstract class FinderBase extends PayloadSender<ResponseListener> {
    public FinderBase(Supplier<byte[][]> supplier) {
        super(new UdpTransport(51320), supplier);
        activate();
    }

    @Override
    public final void onReceive(byte[] bytes, int length, InetAddress address, int port) {
        // Replies that arrive before a listener is set are dropped.
        if (value == null) {
            return;
        }
        // Decodes with the platform default charset and cuts the text at the first NUL.
        String name = StringUtils.truncateAtNull(new String(bytes, 0, length));
        value.onResponse(new FinderResponse(name, address));
    }
}
