/*
 * Runs the handshake and message loop with one device over a throttled TCP socket. connect sends
 * two header-only requests and then waits. The replies arrive through the StreamParser, which
 * calls onChunk: the mode-4 and mode-3 replies fill status and device, and maybeReady marks the
 * state ready once both are present. Other chunks go to the listener, and plain ones may be
 * answered at once with a derived header, a keep-alive or a short reply. A timed sender repeats
 * the hello packet, and execute stops it and aborts the connection.
 */
package blob.device4;

import blob.data.ByteBuffer2;
import blob.netinfo.AddressInfo;
import blob.netinfo.MessageSink;
import blob.showfile.Chunk;
import blob.showfile.ChunkHeader;
import blob.showfile.SampleFormat;
import blob.showfile.ShowInfo;
import blob.showfile.StreamParser;
import blob.throttle.AbstractConnection;
import blob.throttle.ByteRateLimiter;
import blob.throttle.SocketFactory;
import blob.timing.TimedSender;
import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.net.InetAddress;

public final class DeviceSession extends AbstractConnection<DeviceSession> implements StreamParser.Listener {
    private final ConnectedTransport socket;
    private final TimedSender transport;
    private final StreamParser encoder = new StreamParser(this);
    private DeviceListener listener;
    /**
     * Filled from the mode-4 reply; MandolinDiscovery reads it after connect returns.
     */
    ShowInfo status;
    private SampleFormat device;

    public interface DeviceListener extends MessageSink {
        void onCodec(Chunk chunk);
    }

    public DeviceSession() {
        this.socket = SocketFactory.createThrottledTcpSocket(50001, new ByteRateLimiter(800, 2L));
        // Supplies the hello packet as the payload for the timed sender.
        this.transport = new TimedSender(this.socket, this, 7000, 3000) {
            @Override
            public final byte[] buildPayload() {
                return DeviceSession.buildHelloPacket();
            }
        };
        this.socket.setListener(this);
        this.state.transports = new Transport[]{this.socket};
    }

    public static byte[] buildHelloPacket() {
        ChunkHeader withType = new ChunkHeader();
        withType.flags = 0;
        withType.kind = (byte) 1;
        withType.mode = (byte) 1;
        return withType.toBlock().getData();
    }

    public final String getDeviceName() {
        // Empty until the mode-3 reply has arrived.
        return this.device == null ? "" : this.device.formatName();
    }

    public final void setListener(MixerConnection mixerConnection) {
        this.listener = mixerConnection;
        // Also reports the connection through onDeviceFound.
        onDeviceFound(mixerConnection);
    }

    public final InetAddress getAddress() {
        return this.socket.getAddress();
    }

    public final void connect(AddressInfo addressInfo) throws AbortedException, TransportException {
        // Reset to 0 before starting; maybeReady raises it to 100 once both replies are in.
        this.state.setStatus(0);
        this.state.startAll(addressInfo.address);
        this.transport.start();
        ChunkHeader withType = new ChunkHeader();
        withType.mode = (byte) 3;
        sendBytes(withType.toBlock().getData());
        withType = new ChunkHeader();
        withType.mode = (byte) 4;
        sendBytes(withType.toBlock().getData());
        this.state.awaitHandshake();
    }

    @Override
    public final void execute() {
        this.transport.stop();
        this.state.abort();
    }

    @Override
    public final void onReceive(byte[] bArr, int i, InetAddress inetAddress, int i2) {
        // The parser assembles chunks from the stream and calls onChunk for each one.
        this.encoder.feed(bArr, i);
    }

    @Override
    public final void onEnd() {
        // Marks now as the latest send time on the timed sender.
        this.transport.lastSendNanos = System.nanoTime();
    }

    @Override
    public final void onChunk(Chunk chunk) {
        if (chunk.header.mode == 4 && chunk.header.isEncrypted()) {
            this.status = new ShowInfo(chunk);
            maybeReady();
        } else if (chunk.header.mode == 3 && chunk.header.isEncrypted()) {
            this.device = new SampleFormat(chunk);
            maybeReady();
        } else {
            if (this.listener != null) {
                this.listener.onCodec(chunk);
            }
            if (chunk.header.isPlain()) {
                ChunkHeader cloneAsDerived;
                if (chunk.header.mode == 19) {
                    int secondValue = chunk.secondValue();
                    // Mode 19 with either of these two values gets a keep-alive instead of the
                    // derived header.
                    if (secondValue == 0x10300 || secondValue == 0x10400) {
                        sendKeepAlive();
                        return;
                    }
                }
                cloneAsDerived = chunk.header.cloneAsDerived();
                if (cloneAsDerived != null) {
                    Chunk chunk2;
                    // A mode-6 chunk with entries is answered only when its first value is 2, with
                    // the derived header and a four-byte payload holding 2. Other mode-6 chunks
                    // with entries get no reply.
                    if (chunk.header.mode == 6 && chunk.entryCount() > 0) {
                        if (chunk.firstValue() == 2) {
                            chunk2 = new Chunk();
                            chunk2.header = cloneAsDerived;
                            chunk2.payload = new byte[4];
                            ByteBuffer2.BigEndian.writeInt16(chunk2.payload, 0, 2);
                            sendBytes(chunk2.serialize().getData());
                            return;
                        }
                        return;
                    }
                    // Any other plain chunk with a derived header gets that header back on its
                    // own.
                    sendBytes(cloneAsDerived.toBlock().getData());
                    return;
                }
            }
        }
    }

    private void maybeReady() {
        if (this.status != null && this.device != null) {
            this.state.setStatus(100);
        }
    }

    public final void sendBytes(byte[] bArr) {
        this.socket.write(bArr);
    }

    private void sendKeepAlive() {
        Chunk chunk = new Chunk();
        chunk.header = new ChunkHeader();
        chunk.header.mode = (byte) 7;
        chunk.payload = new byte[4];
        // The keep-alive is a mode-7 chunk whose payload holds 10 as a big-endian 16-bit value at
        // offset 0.
        ByteBuffer2.BigEndian.writeInt16(chunk.payload, 0, 10);
        sendBytes(chunk.serialize().getData());
    }
}
