/*
 * `TimedSender` for a `DeviceClient` that sends its probe over the UDP receiver transport.
 */
package blob.network2;

import blob.message2.RawMessage;
import blob.timing.TimedSender;
import blob.transport.UdpTransport;

public final class KeepAliveTask extends TimedSender {

    public KeepAliveTask(UdpTransport receiver, DeviceClient client) {
        super(receiver, client, 10000, 1000);
    }

    @Override
    public final byte[] buildPayload() {
        // A new probe `RawMessage` is built for every payload.
        return new RawMessage().toProbe().toBytes();
    }
}
