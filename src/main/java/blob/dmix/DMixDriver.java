/*
 * Discovery driver for the dMix console that owns a single DMixSocket. When onPacket receives an
 * address, it connects the socket there, wraps it in a DMixSession and passes a ConnectionInfo for
 * it to the base class. open and close do nothing, connect refuses, and reset tears the socket
 * down.
 */
package blob.dmix;

import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.netinfo.AddressInfo;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.device10.ConnectionInfo;

public final class DMixDriver
    extends BaseDiscovery
{
    public DMixDriver(JsonObject config)
    {
        super(config);
    }

    private final DMixSocket mixer = new DMixSocket();

    @Override
    public final void open()
    {

    }

    @Override
    public final void close()
    {

    }

    @Override
    public final void connect()
        throws TransportException
    {
        // Direct connection is refused; sessions are only built in onPacket.
        throw new TransportException("Not supported");
    }

    @Override
    public final void reset()
    {
        mixer.execute();
    }

    @Override
    public final void onPacket(AddressInfo address)
        throws AbortedException, TransportException
    {
        // connect runs the handshake wait before returning, so the session below is built only
        // after it.
        mixer.connect(address);

        ConnectionInfo connectionInfo = new ConnectionInfo(0,
            "dMix-128", "1.0", address, new DMixSession(mixer));

        onServiceRemoved(connectionInfo);
    }

    @Override
    public final int resolvePort(String service)
    {
        // No service port is resolved here; DMixSocket derives its port from the address.
        return 0;
    }
}
