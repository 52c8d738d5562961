/*
 * TCP form of the dump wrapper. It opens the dump files on connect. Each write is recorded as a
 * sent record and each received chunk as a received record before it is passed to the delegate.
 * localAddress holds the address given to connect, the remote host, and serves as the remote
 * endpoint in both record directions.
 */
package blob.conn;

import blob.transport.AbortedException;
import blob.transport.ConnectedTransport;
import blob.transport.TcpTransport;
import blob.transport.TransportException;

import java.io.IOException;
import java.net.InetAddress;

public final class TcpDumpStream extends DumpingStream<ConnectedTransport> implements ConnectedTransport
{
    /**
     * Despite the name, this holds the remote address passed to connect.
     */
    private InetAddress localAddress;

    public TcpDumpStream(TcpTransport wrapped)
    {
        super(wrapped);
    }

    @Override
    protected String label()
    {
        return "t";
    }

    @Override
    public InetAddress getLocalAddress()
    {
        return wrapped.getLocalAddress();
    }

    @Override
    public int getLocalPort()
    {
        return wrapped.getLocalPort();
    }

    @Override
    public int getPort()
    {
        return wrapped.getPort();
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
    public void connect(InetAddress address) throws AbortedException, TransportException
    {
        try
        {
            // Files are opened on connect too, so TCP traffic is recorded even if startTransport comes
            // later.
            openDumpFiles();
        }
        catch(IOException e)
        {
            throw new RuntimeException(e);
        }

        this.localAddress = address;
        wrapped.connect(address);
    }

    @Override
    public void send(byte[] data)
    {
        // Bytes sent this way are not recorded; only write produces sent records.
        wrapped.send(data);
    }

    @Override
    public void write(byte[] data)
    {
        // write to output stream
        InetAddress sender_local = wrapped.getLocalAddress();
        int sender_port = wrapped.getLocalPort();
        int dest_port = wrapped.getPort();

        // Serializes sent records from concurrent writers so the header and payload of one record
        // are not interleaved with another.
        synchronized(this)
        {
            writeRecord(sentStream, data, 0, data.length, sender_local, sender_port, localAddress, dest_port);
        }

        wrapped.write(data);
    }

    @Override
    public void onReceive(byte[] data, int read_len, InetAddress dest_address, int dest_port)
    {
        InetAddress sender_local = wrapped.getLocalAddress();
        int source_port = wrapped.getLocalPort();
        int sender_port = wrapped.getPort();

        // Records run from the remote side (connect address, remote port) to the local address and
        // port; the delegate still receives the original arguments.
        writeRecord(receivedStream, data, 0, read_len, localAddress, sender_port, sender_local, source_port);
        delegate.onReceive(data, read_len, dest_address, dest_port);
    }
}
