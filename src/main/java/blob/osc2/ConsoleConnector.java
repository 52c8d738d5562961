/*
 * Finds an OSC console over UDP once it is given the console's address. onPacket points the
 * transport and the search handler at that address and starts querying the console name. The first
 * /Console/Name reply creates an OscConsoleClient on the same transport and starts it on the
 * engine executor. On success it passes a ConnectionInfo carrying a ConsoleSession to
 * onServiceRemoved, and a transport failure goes as text to onHostAdded. The nameFound flag,
 * shared by onPacket and the receive callback, makes each onPacket call act on one reply only.
 */
package blob.osc2;

import blob.session5.SessionManager;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.discovery.PacketReceiver;
import blob.netinfo.AddressInfo;
import blob.osc.OscWriter;
import blob.transport.AbortedException;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.tree2.TaggedValue;
import blob.device10.ConnectionInfo;

import java.net.InetAddress;

public final class ConsoleConnector extends BaseDiscovery
{
    final UdpTransport transport;
    private final PacketReceiver searchHandler;
    boolean nameFound = false;

    public ConsoleConnector(JsonObject parameters)
    {
        super(parameters);

        // The ports come from the txP and rxP parameters and fall back to 8000 and 9000.
        transport = new UdpTransport(parameters.getInt("txP", 8000), parameters.getInt("rxP", 9000));
        transport.setBufferSize(1800);

        /*
         * Queries the console name; the first reply starts the client.
         */
        searchHandler = new PacketReceiver(transport, () ->
        {
            OscWriter query;

            (query = new OscWriter(50)).begin("/Console/Name/?", 0);
            return new byte[][]{query.finish()};
        })
        {
            @Override
            public final void onReceive(TaggedValue packet, InetAddress address, int port)
            {
                // Later replies, including any that arrive while the client is starting, are
                // dropped until onPacket clears the flag.
                if (ConsoleConnector.this.nameFound) return;
                if (packet.name.equals("/Console/Name"))
                {
                    ConsoleConnector.this.nameFound = true;
                    String deviceName = (String) packet.value;
                    OscConsoleClient client = new OscConsoleClient(ConsoleConnector.this.transport);

                    // start() polls for the console config with sleeps between rounds, so it runs
                    // on the executor instead of inside the receive callback.
                    SessionManager.engine.getExecutor().submit(() ->
                    {
                        try
                        {
                            client.start();
                        }
                        catch (TransportException ex)
                        {
                            ConsoleConnector.this.onHostAdded("Could not connect: " + ex.getMessage());
                            return;
                        }
                        catch (AbortedException ex)
                        {
                            // An abort ends the attempt without reporting anything.
                            return;
                        }

                        ConnectionInfo info = new ConnectionInfo(0, deviceName, "1.0",
                                                                 new AddressInfo(address, 0),
                                                                 new ConsoleSession(client));

                        ConsoleConnector.this.onServiceRemoved(info);
                    });
                }
            }
        };
    }

    /**
     * Mixer doesn't support search.
     */
    @Override
    public final void connect() throws TransportException
    {
        throw new TransportException("Mixer doesn't support search");
    }

    @Override
    public final void onPacket(AddressInfo info) throws TransportException
    {
        // The flag is cleared before the search starts, so the first reply from the new address is
        // accepted.
        nameFound = false;
        transport.connect(info.address);
        searchHandler.address = info.address;
        searchHandler.start((InetAddress) null);
    }

    @Override
    public final int resolvePort(String service)
    {
        return 0;
    }

    @Override
    public final void open()
    {
        searchHandler.stop();
    }

    @Override
    public final void close()
    {
        searchHandler.stop();
    }

    @Override
    public final void reset()
    {
        // Unlike open and close, this also stops the transport that the client shares.
        searchHandler.stop();
        transport.stop();
    }
}
