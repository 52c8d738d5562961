/*
 * Accumulates byte counts and turns them into a bytes-per-second rate over the time since the
 * previous read.
 */
package blob.netinfo;

import java.util.concurrent.TimeUnit;

/**
 * Calculates the rate of how fast bytes are sent and received.
 */
public final class RateCounter {


    private long lastTime = System.nanoTime();
    private long bytesSent;

    /**
     * Divides the bytes counted since the last call, or since construction, by the elapsed
     * milliseconds (at least 1) and then resets both. For example, 5000 bytes over 2000 ms gives
     * 2500.0.
     */
    public double takeBytesPerSecond() {
        long now = System.nanoTime();
        long millis = TimeUnit.NANOSECONDS.toMillis(now - lastTime);
        long delta = bytesSent;
        double value = (double) delta / Math.max(1, millis) * 1000.0d;
        bytesSent = 0;
        lastTime = now;
        return value;
    }

    public void addCount(int count) {
        bytesSent += count;
    }

    public void addBytes(byte[] bytes) {
        addCount(bytes.length);
    }


}
