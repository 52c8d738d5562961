/*
 * Connects over TCP on port 80 to a device, opens the stream with an HTTP-style request, and turns
 * the newline-separated text that comes back into TaggedValue messages. connect installs a
 * HeaderSplitter that drops the reply header, feeds what follows to MessageParser and starts a
 * periodic ALIVE sender. The model and firmware messages are stored in fields, and status is set
 * to 100 once both have arrived. Other messages go to listener, or are copied into pending while
 * no listener is set; flushPending replays them later. Access to pending and the listener handoff
 * is guarded by this object's monitor.
 */
package blob.tt;

import blob.netinfo.AddressInfo;
import blob.osc.ReceiveHandler;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.tree2.TaggedValue;
import blob.util.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DeviceClient extends AbstractConnection<DeviceClient> implements ReceiveHandler {
    private final ConnectedTransport channel;

    private final MessageParser parser;

    private final List<TaggedValue> pending;

    private final TimedSender aliveTask;

    InetAddress address;
    String model;
    String firmware;

    volatile ReceiveHandler listener;

    public DeviceClient() {
        this.channel = SocketFactory.createTcpSocket(80);
        this.parser = new MessageParser(this);
        this.pending = new ArrayList<>(2000);
        // buildPayload supplies each keep-alive; the task is started only after the header has
        // been split off.
        this.aliveTask = new TimedSender(channel, this, 0, 1000) {
            @Override
            public final byte[] buildPayload() {
                try {
                    return "ALIVE\n".getBytes("US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    return new byte[0];
                }
            }
        };

        // The channel is the only entry in the state's transport array.
        state.transports = new Transport[]{channel};
    }

    public final void connect(AddressInfo info) throws AbortedException, TransportException {
        this.address = info.address;

        channel.setListener(new HeaderSplitter(new BytesListener() {
            @Override
            public final void onBytes(byte[] bs) {
                // After the first header the channel reports straight to this client, so later
                // reads bypass the splitter.
                channel.setListener(DeviceClient.this);

                // Bytes that came in the same read after the blank line are parsed at once; null
                // means the read ended at the header.
                if (bs != null) {
                    DeviceClient.this.onReceive(bs, bs.length, null, 0);
                }

                aliveTask.start();
            }
        }));

        // Status starts at 0 here; checkReady raises it to 100 only after both model and firmware
        // have arrived.
        state.setStatus(0);
        state.startAll(info.address);

        String request = "GET /raw HTTP1.1\r\n\r\n";
        channel.write(request.getBytes(StandardCharsets.US_ASCII));

        state.awaitHandshake();
    }

    public final void flushPending() {
        synchronized (this) {
            // Replays buffered messages in arrival order. listener must already be set whenever
            // pending is not empty.
            for (TaggedValue m : pending) listener.onReceive(m, address, 0);
            this.pending.clear();
        }
    }

    @Override
    public final void execute() {
        state.abort();

        this.aliveTask.stop();
    }

    @Override
    public final void onReceive(TaggedValue message, InetAddress source, int flags) {
        // Keep-alive echoes are dropped.
        if (message.name.equals("ALIVE")) return;

        if (message.name.equals("model")) {
            model = (String) message.value;
            checkReady();
        } else if (message.name.equals("firmware")) {
            firmware = (String) message.value;
            checkReady();
        } else {
            synchronized (this) {
                if (listener == null) {
                    // A copy is needed because MessageParser reuses one TaggedValue for every
                    // line; buffering the original would leave every entry holding the last line's
                    // values.
                    TaggedValue m = new TaggedValue(message.name);
                    m.value = message.value;

                    pending.add(m);
                } else {
                    listener.onReceive(message, source, flags);
                }
            }
        }
    }

    @Override
    public final void onReceive(byte[] buffer, int length, InetAddress source, int port) {
        // Source and port are ignored; the parser calls back into the TaggedValue overload once
        // for each complete line.
        parser.parse(buffer, length);
    }

    public final void send(String message) {
        // Callers add the trailing newline themselves; the text is encoded as UTF-8.
        channel.write(message.getBytes(StandardCharsets.UTF_8));
    }

    private void checkReady() {
        if (model != null && firmware != null) {
            state.setStatus(100);
        }
    }

    /** Skips the HTTP response header and passes on whatever follows it. */
    public static final class HeaderSplitter implements Listener {
        private final BytesListener callback;
        private final byte[] delimiter = { '\r', '\n', '\r', '\n' };
        private byte[] held = new byte[0];

        public HeaderSplitter(BytesListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onReceive(byte[] buffer, int length, InetAddress source, int port) {
            // Bytes from earlier reads without the delimiter are kept in held and put in front, so
            // a header split across reads is still found; for example, 3 held bytes plus a 10-byte
            // read gives a 13-byte search.
            byte[] joined = new byte[held.length + length];
            System.arraycopy(held, 0, joined, 0, held.length);
            System.arraycopy(buffer, 0, joined, held.length, length);
            buffer = joined;
            length = joined.length;

            int at = ArrayUtils.indexOfBytes(buffer, length, delimiter);

            if (at == -1) {
                held = joined;
                return;
            }

            // Data starts just after the four-byte blank line; if nothing follows it, onBytes gets
            // null.
            int offset = at + delimiter.length;

            if (offset < length) {
                byte[] data = new byte[length - offset];
                System.arraycopy(buffer, offset, data, 0, data.length);
                callback.onBytes(data);
            } else {
                callback.onBytes(null);
            }
        }

        @Override
        public final void onClosed() {
            BytesListener cb = callback;
        }
    }

}
