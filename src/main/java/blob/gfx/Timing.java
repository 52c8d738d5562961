package blob.gfx;

/**
 * Snapshots of the Java heap, as the render debug overlay prints them.
 */
public final class Timing {
    private Timing() {
    }

    /**
     * The heap in use and the most the heap may grow to, now.
     */
    public static TimerState capture() {
        Runtime runtime = Runtime.getRuntime();
        return new TimerState((runtime.totalMemory() - runtime.freeMemory()) / 1024L,
                runtime.maxMemory() / 1024L);
    }

    /**
     * Heap figures in kilobytes.
     */
    public static final class TimerState {
        private final long usedHeapKb;
        private final long maxHeapKb;

        TimerState(long usedHeapKb, long maxHeapKb) {
            this.usedHeapKb = usedHeapKb;
            this.maxHeapKb = maxHeapKb;
        }

        public long usedHeapKb() {
            return usedHeapKb;
        }

        public long maxHeapKb() {
            return maxHeapKb;
        }
    }
}
