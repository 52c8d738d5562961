package blob.velocity;

/**
 * Tracks recent pointer positions in a small ring buffer and estimates the
 * current velocity from them. Call {@link #add(float, float)} for every new
 * position and {@link #computeVelocity()} to update {@link #x} and {@link #y}.
 */
public final class VelocityTracker {
    /**
     * Samples older than this gap start a fresh run: add() clears the history first, so a pause
     * never yields a velocity from stale points.
     */
    private static final int ASSUME_POINTER_MOVE_STOPPED_MILLIS = 200;
    private static final int HISTORY_SIZE = 10;

    public static final class Sample {
        public float x;
        public float y;
        public long timestamp;
    }

    /**
     * Fixed ring of reusable samples; a timestamp of 0 marks a slot as empty, so clear() only has
     * to zero timestamps.
     */
    private Sample[] samples = new Sample[HISTORY_SIZE];
    private int head = 0;

    /**
     * See {@link #computeVelocity()}
     */
    public float x;

    /**
     * See {@link #computeVelocity()}
     */
    public float y;

    public VelocityTracker() {
        // Initialize samples array
        for (int i = 0; i < samples.length; i++) {
            samples[i] = new Sample();
        }
    }

    /**
     * Clears all the samples
     */
    public final void clear() {
        head = 0;
        for (int i = 0; i < HISTORY_SIZE; i++) {
            samples[i].timestamp = 0L;
        }
    }

    /**
     * Adds a point to the velocity run.
     *
     * @param sampleX The x coordinate at the time of the sample
     * @param sampleY The y coordinate at the time of the sample
     */
    public final void add(float sampleX, float sampleY) {
        // The slot just before head holds the latest sample; when head is 0 that is the last slot.
        int previous = head - 1;
        if (previous == -1) {
            previous = HISTORY_SIZE - 1;
        }
        final Sample lastPoint = samples[previous];
        final long latestTimeStamp = System.nanoTime();
        // 200 ms expressed in nanoseconds (200 * 1000 * 1000) to compare with System.nanoTime()
        // differences.
        if (lastPoint.timestamp != 0 && (latestTimeStamp - lastPoint.timestamp) > ((long) ASSUME_POINTER_MOVE_STOPPED_MILLIS * 1000L * 1000L)) {
            clear();
        }

        final Sample point = samples[head];
        point.x = sampleX;
        point.y = sampleY;
        point.timestamp = latestTimeStamp;
        advance();
    }

    /**
     * Computes the current velocity.  This also sets the values
     * in {@link #x} and {@link #y}.
     */
    public final void computeVelocity() {
        // Finds the slot with the smallest nonzero timestamp so the walk below visits samples in
        // time order around the ring.
        long oldestIndex = Long.MAX_VALUE;
        int oldestSample = 0;
        for (int i = 0; i < samples.length; i++) {
            long timestamp = samples[i].timestamp;
            if (timestamp != 0 && timestamp < oldestIndex) {
                oldestIndex = timestamp;
                oldestSample = i;
            }
        }

        // Kind-of stable moving average.
        x = 0f;
        y = 0f;
        Sample previous = null;

        int numSamples = 0;
        for (int i = 0; i < samples.length; i++) {
            // Wraps the index, e.g. oldestSample 7 and i 5 give j 2.
            int j = i + oldestSample;
            if (j >= samples.length) {
                j -= samples.length;
            }
            final Sample sample = samples[j];
            if (sample.timestamp == 0) {
                continue;
            }
            if (previous == null) {
                previous = sample;
                continue;
            }

            // Nanoseconds to milliseconds; pairs less than 1 ms apart are skipped to avoid
            // dividing by a near-zero interval.
            final float dt = (float) (sample.timestamp - previous.timestamp) / (1000 * 1000);
            if (dt < 1) {
                previous = sample;
                continue;
            }

            // number of 20 ms slots between the two samples
            final float expectedEventTime = dt / 20f;
            x += (sample.x - previous.x) / expectedEventTime;
            y += (sample.y - previous.y) / expectedEventTime;
            ++numSamples;
            previous = sample;
        }
        // With fewer than two usable samples x and y stay 0.
        if (numSamples == 0) {
            return;
        }
        x /= numSamples;
        y /= numSamples;
    }

    /**
     * Advance the index to the next valid place to put a new movement event.
     */
    private void advance() {
        head += 1;
        if (head >= HISTORY_SIZE) {
            head = 0;
        }
    }

}
