/*
 * Connection for one dMix console built on a DMixSocket. onCodec creates the DMixDataLoader from
 * the renderer and registers this session as the socket's receive handler, so socket messages
 * arrive in onReceive. There VU frames feed loadParams, RTA frames feed loadAudioData, and every
 * other message goes to the DMixParamSender. getChannel returns the keep-alive task that replays
 * stored state.
 */
package blob.dmix;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.devson.JsonObject;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.osc.ReceiveHandler;
import blob.tree2.TaggedValue;

import java.net.InetAddress;

public final class DMixSession
    extends BaseConnection<DMixParamSender, DMixSocket>
    implements ReceiveHandler
{
    private DMixDataLoader processor;
    private final DMixKeepAlive keepAlive;

    protected DMixSession(DMixSocket socket)
    {
        super(socket);
        session = new DMixParamSender();
        keepAlive = new DMixKeepAlive(socket);
    }

    @Override
    public final AddressInfo getAddress()
    {
        // target is assigned in DMixSocket.connect.
        return config.target;
    }

    @Override
    public final void onCodec(Options settings)
    {
        super.onCodec(settings);
        // processor is set before the socket listener is attached, because onReceive uses it.
        processor = renderer.createSceneModel();

        config.listener = this;
        config.onDeviceFound(this);
    }

    @Override
    public final ChannelListener createCodec()
    {
        return processor;
    }

    @Override
    public final void onReceive(TaggedValue message, InetAddress address, int port)
    {
        try {
            if("VU".equals(message.name)) {
                processor.loadParams((JsonObject) message.children[0]);
                return;
            }

            if("RTA".equals(message.name)) {
                processor.loadAudioData((JsonObject) message.children[0]);
                return;
            }
        }
        catch(IndexOutOfBoundsException x) {
            x.printStackTrace();
        }

        session.applyValue(message);
    }

    /**
     * Raw byte sends are dropped; outgoing data goes through DMixParamSender as JSON.
     */
    @Override
    public final void send(byte[] data)
    {

    }

    @Override
    public final ConsoleSession getChannel()
    {
        return keepAlive;
    }
}
