package blob.throttle;

import java.util.concurrent.TimeUnit;

/**
 * Rate limiter that lets data through until a byte threshold
 * is passed, then pauses if the threshold was reached
 * within the pause interval
 *
 * Note: this is not completely thread safe.
 */
public final class ByteRateLimiter
{
    private final int maxBytesPerWindow;
    private final long pauseMillis;
    private final long windowNanos;

    private int bytesSent = 0;
    private long windowStart = 0;
    private final long perPacketDelay;

    /**
     * maxBytesPerWindow
     *  if more than maxBytesPerWindow is received per 500ms, things will pause
     */
    public ByteRateLimiter(int maxBytesPerWindow, long perPacketDelay)
    {
        this.maxBytesPerWindow = maxBytesPerWindow;
        this.perPacketDelay = perPacketDelay;
        this.pauseMillis = 500L;
        this.windowNanos = TimeUnit.MILLISECONDS.toNanos(pauseMillis);
    }

    /**
     * Blocks the calling thread; with perPacketDelay above zero, every call sleeps at least that
     * long.
     */
    public final void throttle(byte[] data)
    {
        try
        {
            bytesSent += data.length;

            // Counting includes the current packet, so a window of 1000 bytes trips on the packet
            // that makes it 1001.
            if(bytesSent > maxBytesPerWindow)
            {
                // check to see if we are out of the time interval
                long now = System.nanoTime();
                // Sleeps only if the threshold was crossed within 500ms of the previous reset; a
                // first crossing (windowStart 0) normally passes without pausing.
                if(windowStart + windowNanos > now)
                {
                    // pause a bit
                    Thread.sleep(pauseMillis);
                }
                windowStart = now;
                bytesSent = 0;
            }

            if(perPacketDelay > 0)
            {
                Thread.sleep(perPacketDelay);
            }
        }catch(InterruptedException e)
        {
            // keep the interrupt status for the caller
            Thread.currentThread().interrupt();
        }
    }
}
