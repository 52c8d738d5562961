/*
 * Builds UDP and TCP transports and wraps each in a dump stream when dumpEnabled is set. The
 * static flags are read only at creation, so changing them affects later sockets only.
 */
package blob.throttle;

import blob.conn.TcpDumpStream;
import blob.conn.UdpDumpStream;
import blob.transport.ConnectedTransport;
import blob.transport.DatagramTransport;
import blob.transport.TcpTransport;
import blob.transport.UdpTransport;

public final class SocketFactory
{
    /**
     * Force the Rate limited tcp sockets
     * to be normal TCP sockets instead
     */
    public static boolean forceTcpPlain = false;
    public static boolean dumpEnabled = false;

    public static DatagramTransport createUdpSocket(int bufferSize)
    {
        return dumpEnabled ? new UdpDumpStream(new UdpTransport(bufferSize)) : new UdpTransport(bufferSize);
    }

    public static DatagramTransport createUdpSocketWithPort(int port, int bufferSize)
    {
        return dumpEnabled ? new UdpDumpStream(new UdpTransport(port, bufferSize)) : new UdpTransport(port, bufferSize);
    }

    public static ConnectedTransport createTcpSocket(int limit)
    {
        return dumpEnabled ? new TcpDumpStream(new TcpTransport(limit)) : new TcpTransport(limit);
    }

    public static ConnectedTransport createThrottledTcpSocket(int bufferSize, ByteRateLimiter rateLimiter)
    {
        if(forceTcpPlain)
        {
            // The rate limiter is ignored on this path, but the socket is still dumped when
            // dumpEnabled is set.
            return createTcpSocket(bufferSize);
        }
        else
        {
            return dumpEnabled ? new TcpDumpStream(new RateLimitedSocket(bufferSize, rateLimiter)) : new RateLimitedSocket(bufferSize, rateLimiter);
        }
    }
}
