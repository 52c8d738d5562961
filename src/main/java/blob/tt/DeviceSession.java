/*
 * Links a DeviceClient to a CommandHandler and a StateDecoder for one device session. onCodec
 * creates the decoder and registers this object as the client's listener. From then on, VU2 and
 * RTA messages go to the decoder as hex text and all other messages go to the handler's
 * applyValue. SessionSync provides the sync step that replays messages buffered earlier.
 */
package blob.tt;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.osc.ReceiveHandler;
import blob.tree2.TaggedValue;

import java.net.InetAddress;

public final class DeviceSession extends BaseConnection<CommandHandler, DeviceClient> implements ReceiveHandler {
    private final SessionSync sync;

    private StateDecoder state;

    protected DeviceSession(DeviceClient client) {
        super(client);

        this.session = new CommandHandler();
        this.sync = new SessionSync(client);
    }

    @Override
    public final void onCodec(Options options) {
        super.onCodec(options);

        // state stays null until this point, so createCodec returns null if it is called before
        // onCodec.
        state = (StateDecoder) renderer.createSceneModel();

        // Once the listener is set, the client stops buffering; messages buffered before this are
        // replayed by SessionSync through flushPending.
        config.listener = this;
        config.onDeviceFound(this);
    }

    @Override
    public final ChannelListener createCodec() {
        return state;
    }

    @Override
    public final ConsoleSession getChannel() {
        return sync;
    }

    /**
     * Raw byte sends are discarded here; commands reach the device through CommandHandler instead.
     */
    @Override
    public final void send(byte[] data) {}

    @Override
    public final AddressInfo getAddress() {
        return new AddressInfo(config.address);
    }

    @Override
    public final void onReceive(TaggedValue message, InetAddress source, int flags) {
        try {
            if ("VU2".equals(message.name) || "RTA".equals(message.name)) {
                state.decode(message.name, (String) message.value);
            } else {
                session.applyValue(message);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
