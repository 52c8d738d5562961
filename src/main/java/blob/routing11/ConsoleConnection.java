/*
 * Manages one console link made of a TCP control socket and a UDP side channel, turning outgoing
 * sections into bytes and incoming bytes back into sections. connect() starts both transports
 * through the shared state, sends a port announcement and a JSON subscribe request, calls
 * state.awaitHandshake(), and only then starts a timer that keeps resending a keep-alive and a
 * hello section. TCP bytes pass through the reassembler to onFrameReady, which consumes 14-byte
 * frame-data replies itself, forwards other sections to the optional listener, and keeps the first
 * compressed section parsed after connect as the console model. UDP datagrams are decoded by
 * ControlListener and reach the same listener as frame-done calls. takeModel hands that model out
 * once.
 */
package blob.routing11;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.frame.PacketDecoder;
import blob.frame.PacketListener;
import blob.data.LongBuffer;
import blob.data.UIntBuffer;
import blob.netinfo.AddressInfo;
import blob.section.CompressedSection;
import blob.section.FrameDataSection;
import blob.section.FrameRecordSection;
import blob.section.IntSection;
import blob.section.KeepAliveSection;
import blob.section.Section;
import blob.section.SectionHeader;
import blob.section.TextSection;
import blob.throttle.AbstractConnection;
import blob.throttle.SocketFactory;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.BaseTransport;
import blob.transport.ConnectedTransport;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;
import blob.transport.UdpTransport;

import java.net.InetAddress;

public final class ConsoleConnection extends AbstractConnection<ConsoleConnection> implements PacketListener {
    /**
     * Receiver of decoded sections, assigned by a dispatcher; it starts as null, and both
     * forwarding paths check for null before calling it.
     */
    PacketListener listener = null;
    /**
     * Console model parsed from a compressed section while status is 0. It is cleared by takeModel
     * and by execute.
     */
    JsonObject model;
    final ConnectedTransport socket;
    /**
     * Side-channel transport; its local port is the value sendInitialRequests sends in the UM
     * command.
     */
    final UdpTransport heartbeat = new UdpTransport(0);

    private final TimedSender pingTimer;
    /**
     * Collects TCP chunks into whole sections and calls onFrameReady on this object once the
     * constructor sets its listener.
     */
    private final PacketDecoder reassembler = new PacketDecoder(new UIntBuffer(2500));
    /**
     * Header-only sections that the ping timer resends on every tick.
     */
    final KeepAliveSection subscribeMessage = new KeepAliveSection(new SectionHeader());
    final FrameRecordSection helloMessage = new FrameRecordSection(new SectionHeader());

    /**
     * Decodes UDP datagrams. Finished sections are passed to the outer listener through
     * onFrameDone, while TCP sections arrive there through onFrameReady, so a receiver can tell
     * the two channels apart.
     */
    final class ControlListener implements PacketListener, Listener {
        private final PacketDecoder buffer = new PacketDecoder.SyncDecoder();

        public ControlListener() {
            buffer.listener = this;
        }

        @Override
        public final void onReceive(byte[] buffer, int offset, InetAddress address, int port) {
            // The second callback argument is the received byte count, so the decoder reads
            // buffer[0] up to buffer[offset - 1].
            this.buffer.process(buffer, 0, offset);
        }

        @Override
        public final void onClosed() { }

        @Override
        public final void onFrameReady(Section section) {
            if (null != listener) {
                listener.onFrameDone(section);
            }
        }

        @Override
        public final void onFrameDone(Section section) { }
    }

    public ConsoleConnection() {
        socket = SocketFactory.createTcpSocket(53000);
        socket.setListener(this);

        final var controlListener = new ControlListener();
        heartbeat.setBufferSize(3000);
        heartbeat.setListener(controlListener);
        // Both transports are stored in the shared state so that startAll in connect starts them
        // and abort in execute stops them.
        state.transports = new Transport[]{heartbeat, socket};
        // This must be set before connect; otherwise reassembled TCP sections would have no
        // callback.
        reassembler.listener = this;

        helloMessage.text = "hello";

        // write() runs on each timer tick and sends the two sections itself through sendPacket, so
        // buildPayload only needs to return an empty array.
        pingTimer = new TimedSender(null, this, 4000, 2000) {
            @Override
            public final void write() {
                sendPacket(subscribeMessage);
                sendPacket(helloMessage);
            }

            @Override
            public final byte[] buildPayload() { return new byte[0]; }
        };
    }

    /**
     * Returns the model at most once: a second call yields null until another compressed section
     * is parsed while status is 0.
     */
    public final JsonObject takeModel() {
        final JsonObject x = model;
        model = null;
        return x;
    }

    public final void connect(AddressInfo addressInfo) throws AbortedException, TransportException {
        // A value of -1 means the address carries no port, so the socket keeps the port it was
        // created with.
        if (-1 != addressInfo.prefixLength) {
            socket.setPort(addressInfo.prefixLength);
        }
        // Status 0 lets onFrameReady accept the next compressed section as the model.
        state.setStatus(0);

        var address = addressInfo.address;

        // Transports are started before any request goes out, and the requests are sent before the
        // handshake wait. If startAll or awaitHandshake throws, the ping timer is never started.
        state.startAll(address);

        sendInitialRequests();
        state.awaitHandshake();
        pingTimer.start();
    }

    public final void sendPacket(Section section) {
        // Every section sent through this method gets the same major/minor pair, which overwrites
        // any values the caller set. The UM command in sendInitialRequests bypasses this and keeps
        // its own 0/101.
        section.header.major = 0x6B;
        section.header.minor = 0x65;
        socket.send(section.serialize());
    }

    private void sendInitialRequests() {
        var command = new IntSection(new SectionHeader());
        command.header.tag = "UM";
        command.header.major = 0;
        command.header.minor = 101;
        // The UM command carries the heartbeat transport's local port as its integer value.
        command.value = heartbeat.getLocalPort();
        socket.send(command.serialize());

        var subscribe = new TextSection(new SectionHeader());
        subscribe.header.tag = "JM";
        var payload = new JsonObject();
        payload.putString("id", "Subscribe");
        payload.putString("clientName", "Universal Control");
        payload.putString("clientInternalName", "ucapp");
        payload.putString("clientType", "PC");
        payload.putString("clientDescription", "MixingStation");
        payload.putString("clientIdentifier", "MixingStation");
        payload.putString("clientOptions", "perm users levl redu rtan");
        payload.putInt("clientEncoding", 0x5A42);
        // The JSON object becomes the text of the section, and sendPacket then applies the
        // standard header values.
        subscribe.readTextFrom(payload);
        sendPacket(subscribe);
    }

    @Override
    public final void execute() {
        // The timer is stopped first so that no keep-alive is written while the transports are
        // being aborted.
        pingTimer.stop();
        state.abort();
        model = null;
    }

    /** Closes the connection: same as {@link #execute()} (the discovery closes it by this name). */
    public final void disconnect() {
        execute();
    }

    @Override
    public final void onFrameReady(Section section) {
        // A 14-byte frame-data section counts as a ping reply. Its arrival time is stored in
        // pingTimer.lastSendNanos and it is not forwarded, so no dispatcher or syncer ever sees
        // it.
        if (section.header.size == 14 && section instanceof FrameDataSection) {
            pingTimer.lastSendNanos = System.nanoTime();
            return;
        }

        if (null != listener) {
            listener.onFrameReady(section);
        }

        // Compressed sections are forwarded above as well. Only while status is 0 is one parsed
        // into the model; a parse failure leaves status 0, so the next compressed section is tried
        // instead.
        if (section instanceof CompressedSection) {
            if (0 == state.status) {
                try {
                    model = new blob.common.JsonParser().parseObject(
                        new LongBuffer(((CompressedSection) section).data)
                    );
                    state.setStatus(100);
                }
                catch (DevsonException ajaxNo) { }
            }
        }
    }

    @Override
    public final void onFrameDone(Section section) { }

    @Override
    public final void onReceive(byte[] buffer, int offset, InetAddress address, int port) {
        // Uses the same count convention as ControlListener: offset is the number of bytes
        // received.
        reassembler.process(buffer, 0, offset);
    }
}
