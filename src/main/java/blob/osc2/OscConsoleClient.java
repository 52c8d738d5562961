/*
 * Talks OSC to the console over a UDP transport and collects its configuration before doing
 * anything else. start() makes this object the transport's handler, and requestConfig() polls
 * until every PathRequest has a reply, then sets status 100. While status is 0, onReceive routes
 * replies by address to the pending requests; afterwards it forwards each packet to
 * packetListener. The requests' callbacks write the values into config, which ConsoleSession later
 * serializes.
 */
package blob.osc2;

import blob.adapter2.DataAdapter;
import blob.convert.Converters;
import blob.netinfo.AddressInfo;
import blob.netinfo.PacketListener;
import blob.osc.OscReader;
import blob.osc.OscWriter;
import blob.throttle.AbstractConnection;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.tree2.TaggedValue;
import blob.util.Action;

import java.net.InetAddress;

public final class OscConsoleClient extends AbstractConnection<OscConsoleClient>
{
    PacketListener<TaggedValue> packetListener;
    /**
     * Stays empty until requestConfig runs, so no reply can be matched before then.
     */
    private PathRequest[] requests = new PathRequest[0];
    final ConsoleConfig config = new ConsoleConfig();

    /**
     * A single TaggedValue is reused: each decoded datagram is written into it, and the same
     * instance goes to the requests or the listener.
     */
    private final TaggedValue packet = new TaggedValue();
    private final OscReader packetParser = new OscReader();
    private final UdpTransport transport;

    public OscConsoleClient(UdpTransport transport)
    {
        this.transport = transport;
        state.transports = new Transport[]{transport};
    }

    /**
     * Starts listening on the transport and requests the console configuration.
     *
     * @throws TransportException on timeout or interruption.
     */
    public final void start() throws TransportException, blob.transport.AbortedException
    {
        transport.handle(this);
        // The handler is registered first so that replies to the queries requestConfig sends reach
        // onReceive.
        requestConfig();
    }

    private void requestConfig() throws TransportException
    {
        // Status 0 marks the config phase for onReceive; awaitConfig sets it to 100 once every
        // request has a value.
        state.setStatus(0);

        // The seven count requests share one query path and differ only in the reply address they
        // match; each mode array has its own query.
        requests = new PathRequest[]{
                new IntRequest("/Console/Input_Channels", "/Console/Channels/?", value ->
                        config.inputChannels = value),
                new IntRequest("/Console/Aux_Outputs", "/Console/Channels/?", value ->
                        config.auxOutputs = value),
                new IntRequest("/Console/Group_Outputs", "/Console/Channels/?", value ->
                        config.groupCount = value),
                new IntRequest("/Console/Control_Groups", "/Console/Channels/?", value ->
                        config.controlGroups = value),
                new IntRequest("/Console/Matrix_Inputs", "/Console/Channels/?", value ->
                        config.matrixInputs = value),
                new IntRequest("/Console/Matrix_Outputs", "/Console/Channels/?", value ->
                        config.matrixOutputs = value),
                new IntRequest("/Console/Talkback_Outputs", "/Console/Channels/?", value ->
                        config.talkbackOutputs = value),

                new IntArrayRequest("/Console/Aux_Outputs/modes", "/Console/Aux_Outputs/modes/?", value ->
                        config.auxModes = value),
                new IntArrayRequest("/Console/Input_Channels/modes", "/Console/Input_Channels/modes/?", value ->
                        config.inputModes = value),
                new IntArrayRequest("/Console/Group_Outputs/modes", "/Console/Group_Outputs/modes/?", value ->
                        config.groupModes = value),
        };

        try
        {
            awaitConfig();
        }
        catch (InterruptedException ex)
        {
            throw new TransportException(ex);
        }
    }

    private void awaitConfig() throws TransportException, InterruptedException
    {
        // Runs up to 100 rounds 500 ms apart, about 50 seconds before the timeout. Each round
        // sends the query of only the first request still lacking a value, and the loop stops
        // early once all have values.
        for (int i = 0; i < 100; i++)
        {
            boolean ready = true;
            PathRequest req;

            // Each round requests the first value that is still missing
            for (PathRequest request : requests)
            {
                req = request;
                if (req.getValue() == null)
                {
                    transport.write(OscWriter.encodeString(req.path));
                    ready = false;
                    break;
                }
            }

            if (ready)
            {
                state.setStatus(100);
                return;
            }

            // A closed state returns without an error and without setting status 100.
            if (state.closed) return;
            Thread.sleep(500L);
        }

        throw new TransportException("Timeout while requesting config");
    }

    @Override
    public final void execute()
    {
        state.abort();
    }

    public final void send(byte[] bytes)
    {
        transport.write(bytes);
    }

    @Override
    public final void onReceive(byte[] data, int length, InetAddress address, int port)
    {
        packetParser.decode(data, length, packet);
        // During the config phase, a packet whose address matches no request is dropped rather
        // than forwarded.
        if (state.status == 0)
        {
            PathRequest req;
            for (PathRequest request : requests)
            {
                if ((req = request).getLabel().equals(packet.name))
                {
                    req.setTag(packet);
                    return;
                }
            }

            return;
        }

        if (packetListener != null)
            packetListener.onPacketParsed(packet);
    }

    public final AddressInfo currentAddress()
    {
        return new AddressInfo(transport.getAddress());
    }

    static class PathRequest extends DataAdapter<Integer>
    {
        final String path;

        protected PathRequest(String label, String path)
        {
            // Values go through the integer converter, and awaitConfig treats a null getValue() as
            // not yet answered.
            super(null, label, null, Converters.INTEGER_CONVERTER);
            this.path = path;
        }
    }

    static final class IntRequest extends PathRequest
    {
        final Action.Action1<Integer> callback;

        protected IntRequest(String label, String path, Action.Action1<Integer> callback)
        {
            super(label, path);
            this.callback = callback;
        }

        @Override
        public final void setTag(TaggedValue newValue)
        {
            super.setTag(newValue);
            // The callback runs after super.setTag has handled the packet and passes value on to
            // its config field.
            callback.exec(value);
        }
    }

    static final class IntArrayRequest extends PathRequest
    {
        final Action.Action1<int[]> callback;

        protected IntArrayRequest(String label, String path, Action.Action1<int[]> callback)
        {
            super(label, path);
            this.callback = callback;
        }

        @Override
        public final void setTag(TaggedValue newValue)
        {
            super.setTag(newValue);

            // Each child of the reply is cast to int in order, so children 0, 2, 2 give {0, 2, 2}
            // and an empty reply gives an empty array.
            int[] array = new int[newValue.children.length];
            for (int i = 0; i < newValue.children.length; i++)
            {
                array[i] = (int) newValue.children[i];
            }

            callback.exec(array);
        }
    }
}
