/*
 * Sends one prebuilt DeviceInfo request over UDP port 3804 on every timer tick until disconnected,
 * and parses incoming datagrams back into frames for onFrame. The request is built once by
 * connect. setAddress must therefore come first if the address is to shape the request and serve
 * as the target.
 */
package blob.meter;

import blob.frame2.DeviceInfo;
import blob.frame2.Message;
import blob.link.Server2;
import blob.press.PressTimer;
import blob.stream3.FrameListener;
import blob.stream3.TagParser;
import blob.transport.Listener;
import blob.transport.TransportException;
import blob.transport.UdpTransport;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;

import java.net.InetAddress;

public final class MeterClient implements FrameListener, Listener, TimeoutListener {

    private final Server2 server;
    private final TagParser socket = new TagParser();
    private final PeriodicTask timer = new PressTimer(0, 3000);
    private final UdpTransport udpSocket;
    private long meterId;
    private byte[] payload = null;
    private InetAddress address;

    public MeterClient(Server2 server) {
        this.server = server;
        this.udpSocket = new UdpTransport(3804, 3804);
        this.socket.listener = this;
        this.udpSocket.setListener(this);
        this.timer.listener = this;
    }

    public final void setAddress(InetAddress addr) {
        this.address = addr;
        this.udpSocket.connect(addr);
    }

    public final void connect(InetAddress extraAddress) throws TransportException {
        this.udpSocket.setExtraAddress(extraAddress);
        this.udpSocket.startTransport();
        // Session id 65535 goes in as the destination port, and the request id is kept so that
        // replies can be compared against it.
        DeviceInfo request = this.server.newRequest(65535, this.address);
        this.server.applyPort(request);
        this.meterId = request.header.requestId;
        // Encoded once here; every timeout resends these same bytes.
        this.payload = request.encode().getData();
        this.timer.start();
    }

    public final void disconnect() {
        this.timer.cancel();
        this.udpSocket.stop();
    }

    @Override
    public final void timeout() {
        // Without an address the payload goes out through send; otherwise it goes through write on
        // the socket connected by setAddress.
        if (address == null) {
            this.udpSocket.send(this.payload);
        } else {
            this.udpSocket.write(this.payload);
        }
    }

    @Override
    public final void onReceive(byte[] bytes, int length, InetAddress source, int port) {
        this.socket.feed(bytes, 0, length);
    }

    @Override
    public final void onClosed() {
    }

    @Override
    public final void onFrame(Message frame) {
        if (frame.header.type != 0)
            return;
        if (!frame.header.isAck())
            return;
        if (frame.header.requestId != this.meterId)
            return;
    }

}
