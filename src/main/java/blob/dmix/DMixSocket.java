/*
 * WebSocket link to the console speaking socket.io text frames: the first digit is the frame type
 * (2 ping, 3 pong, 4 message), and for messages the second digit is 0 for open or 2 for an event.
 * connect opens the socket and awaits the handshake; the open packet triggers an INIT command, and
 * the INIT reply stores the full device state and sets status 100. Later events with a cmd reach
 * the listener as one tagged message, and events without cmd are split into one message per key.
 * One TaggedValue is reused for every dispatch, so listeners must not keep it.
 */
package blob.dmix;

import blob.common.CommaSeparator;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetUtils;
import blob.osc.ReceiveHandler;
import blob.throttle.AbstractConnection;
import blob.throttle.SslWebSocketClient;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.tree2.TaggedValue;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public final class DMixSocket
    extends AbstractConnection<DMixSocket>
{
    /**
     * Timer that sends the text ping "2"; pong frames of type 3 refresh lastSendNanos.
     */
    private final TimedSender heartbeat = new TimedSender(null, this, 5000, 3000)
    {
        @Override
        public final void write()
        {
            // Skips while no socket exists yet.
            if(DMixSocket.this.socket == null) return;

            DMixSocket.this.socket.sendText("2");
        }

        @Override
        public final byte[] buildPayload()
        {
            return null;
        }
    };

    private final JsonParser jsonEncoder = new JsonParser();

    public DMixSocket()
    {
        // One child slot carries the parsed JSON for listeners that read children[0].
        message.children = new Object[1];
        jsonEncoder.separator = new CommaSeparator();
        // No transports are registered on the shared state.
        state.transports = new Transport[0];
    }

    @Override
    public final void onReceive(byte[] buffer, int size, InetAddress address, int port)
    {

    }

    private final TaggedValue message = new TaggedValue();
    AddressInfo target;
    SocketListener socket;
    ReceiveHandler listener;

    public final void connect(AddressInfo address)
        throws AbortedException, TransportException
    {
        target = address;
        state.setStatus(0);

        int port = 80;

        if(address.prefixLength > 0) {
            port = address.prefixLength;
        }

        try {
            String url =
                NetUtils.intToString(NetUtils.bytesToInt(address.address.getAddress())) + ":" + port;

            String text = "ws://" + url + "/socket.io/?transport=websocket";
            socket = new SocketListener(new URI(text));

            socket.connect();
        }
        catch(URISyntaxException x) {
            throw new TransportException(x.getMessage());
        }

        // Status 0 was set before connecting so the open packet triggers INIT; the heartbeat
        // starts only after awaitHandshake returns.
        state.awaitHandshake();
        heartbeat.start();
    }

    private JsonObject deviceState;
    private String firmwareVersion, deviceId;

    public final void clearState()
    {
        // Replays the stored state, then replaces it with an empty object, so later replays send
        // nothing until deviceState is filled again.
        dispatchMap(deviceState);
        deviceState = new JsonObject();
    }

    @Override
    public final void execute()
    {
        // The heartbeat stops before the state is aborted and the socket closed.
        heartbeat.stop();
        state.abort();

        if(socket != null) socket.close();
    }

    public final void send(JsonObject mixPath)
    {
        sendMessage(jsonEncoder.serialize(mixPath));
    }

    private void sendMessage(String json)
    {
        // Wraps the JSON as an event named message and prefixes 42; e.g. {"a":1} goes out as
        // 42["message",{"a":1}].
        String envelope = "[\"message\"," + json + "]";

        socket.sendText("42" + envelope);
    }

    final class SocketListener
        extends SslWebSocketClient
    {
        public SocketListener(URI uri)
        {
            super(uri);
        }

        @Override
        public final void onText(String message)
        {
            try {
                DMixSocket.this.onMessage(message);
            }
            catch(Throwable x) {
                x.printStackTrace();
            }
        }

        @Override
        public final void onClosed(boolean expected)
        {
            // Only expected closes are forwarded here; errors reach onClosed through onFailure.
            if(!expected) return;

            DMixSocket.this.onClosed();
        }

        @Override
        public final void onOpen()
        {

        }

        @Override
        public final void onFailure(Exception error)
        {
            DMixSocket.this.onClosed();
        }
    }

    final void onMessage(String text)
    {
        // Frame type from the first character; e.g. "3" gives 3.
        int messageType = text.charAt(0) - '0';

        switch(messageType) {
            case 3: // heartbeat answer
                heartbeat.lastSendNanos = System.nanoTime();
                return;
            case 4: // message packet
                break;
            default: return;
        }

        messageType = text.charAt(1) - '0';

        switch(messageType) {
            case 0:
                // INIT is sent only on the first open packet, while status is still 0.
                if(state.status == 0) {
                    state.setStatus(1);
                    sendMessage(InitMessage.buildInitMessage());
                }
                return;
            case 2: break;
            default: return;
        }

        // The JSON starts at the first '{' after the two type digits, skipping the event name;
        // with no brace, parsing starts at 2.
        int jsonPos = 2;

        for(int i = 2; i < text.length(); i++) {
            if(text.charAt(i) == '{') {
                jsonPos = i;
                break;
            }
        }

        JsonObject json;
        StringReader reader = new StringReader(text);

        try {
            reader.skip(jsonPos);
            json = jsonEncoder.parseReader(reader);
        }
        catch(IOException x) {
            // Frames whose JSON cannot be read are dropped.
            return;
        }

        String command = json.getString("cmd", (String) null);

        if(command == null) {
            dispatchMap(json);
            return;
        }

        // Only an INIT reply received in status 1 is stored as device state; it is not forwarded
        // to the listener.
        if(command.equals("INIT") && state.status == 1) {
            JsonObject data = json.getObject("data");

            this.deviceState = data;
            this.firmwareVersion = data.getString("version.fw", "");
            this.deviceId = data.getString("", "");

            state.setStatus(100);
            return;
        }

        // Any other command is forwarded whole: name is the cmd, and value and children[0] are the
        // parsed object.
        message.name = command;
        message.value = json;
        message.children[0] = json;

        if(listener != null) listener.onReceive(message, null, 0);
    }

    private void dispatchMap(JsonObject objectValue)
    {
        if(listener == null) return;

        for(Map.Entry entry: objectValue) {
            message.name = (String) entry.getKey();

            // Each value must be a DevsonArray; its first element becomes the message value, or
            // null when it is empty.
            List list = ((DevsonArray) entry.getValue()).values;

            if(list.isEmpty()) {
                message.value = null;
            }
            else {
                message.value = list.get(0);
            }

            listener.onReceive(message, null, 0);
        }
    }
}
