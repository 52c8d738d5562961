/*
 * TCP transport whose writes pass through a ByteRateLimiter, which may sleep the calling thread
 * before the bytes reach the base writer.
 */
package blob.throttle;

import blob.transport.TcpTransport;

/**
 * Version of TcpSocket
 * that is rate limited
 */
public final class RateLimitedSocket extends TcpTransport
{
    private final ByteRateLimiter limiter;

    RateLimitedSocket(int bufferSize, ByteRateLimiter limiter)
    {
        super(bufferSize);
        this.limiter = limiter;
    }

    @Override
    public boolean handle(byte[] data)
    {
        // Routed through writeBytes so the throttling applies here as well.
        return writeBytes(data);
    }

    @Override
    public final boolean writeBytes(byte[] data)
    {
        limiter.throttle(data);
        return super.writeBytes(data);
    }
}
