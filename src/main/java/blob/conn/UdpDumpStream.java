/*
 * Records the UDP traffic of a wrapped datagram transport. sendPacket and write both add a sent
 * record, and each received datagram is recorded before it goes to the delegate. Configuration
 * calls and getters pass straight through.
 */
package blob.conn;

import blob.transport.DatagramTransport;
import blob.transport.UdpTransport;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * UDP dump variant labelled "u"; dump files open only through startTransport, since connect does not open
 * them.
 */
public final class UdpDumpStream extends DumpingStream<DatagramTransport> implements DatagramTransport
{
    public UdpDumpStream(UdpTransport wrapped)
    {
        super(wrapped);
    }

    @Override
    protected String label()
    {
        return "u";
    }

    @Override
    public void connect(InetAddress address)
    {
        this.wrapped.connect(address);
    }

    @Override
    public void setNetworkInterface(NetworkInterface iface)
    {
        wrapped.setNetworkInterface(iface);
    }

    @Override
    public void setLocalPort(int port)
    {
        wrapped.setLocalPort(port);
    }

    @Override
    public void setPort(int port)
    {
        wrapped.setPort(port);
    }

    @Override
    public void setBufferSize(int bufferSize)
    {
        wrapped.setBufferSize(bufferSize);
    }

    @Override
    public void setExtraAddress(InetAddress destination)
    {
        wrapped.setExtraAddress(destination);
    }

    @Override public InetAddress getLocalAddress()
    {
        return wrapped.getLocalAddress();
    }
    @Override public int getLocalPort()
    {
        return wrapped.getLocalPort();
    }
    @Override public int getPort()
    {
        return wrapped.getPort();
    }

    @Override
    public void sendPacket(DatagramPacket packet)
    {
        InetAddress dest_address = packet.getAddress();
        int dest_port = packet.getPort();

        InetAddress sender_local = wrapped.getLocalAddress();
        int sender_port = wrapped.getLocalPort();

        // Offset and length limit the record to the packet's payload region, so a 1500-byte buffer
        // with offset 10 and length 100 records 100 bytes.
        writeRecord(sentStream, packet.getData(), packet.getOffset(), packet.getLength(), sender_local, sender_port, dest_address, dest_port);

        wrapped.sendPacket(packet);
    }

    @Override
    public void write(byte[] data)
    {
        // write has no packet to read a destination from, so the transport's currently configured
        // address and port are used.
        int dest_port = wrapped.getPort();
        InetAddress dest_address = wrapped.getAddress();

        // write to output stream
        InetAddress sender_local = wrapped.getLocalAddress();
        int sender_port = wrapped.getLocalPort();

        writeRecord(sentStream, data, 0, data.length, sender_local, sender_port, dest_address, dest_port);
        wrapped.write(data);
    }

    @Override
    public void onReceive(byte[] data, int read_len, InetAddress dest_address, int dest_port)
    {
        InetAddress sender_local = wrapped.getLocalAddress();
        int sender_port = wrapped.getLocalPort();

        // The address and port reported by the wrapped transport are treated as the remote sender
        // and written as the source; the local address and port become the destination.
        writeRecord(receivedStream, data, 0, read_len, dest_address, dest_port, sender_local, sender_port);
        delegate.onReceive(data, read_len, dest_address, dest_port);
    }
}
