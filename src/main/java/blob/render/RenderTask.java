package blob.render;

import blob.timing2.SyncRunnable;

/**
 * A task for the render thread: posted without waiting, or run with the caller blocked until it
 * has finished. {@link #awaitFrame()} blocks until a whole frame has been drawn.
 */
public final class RenderTask extends SyncRunnable {
    public RenderTask(Runnable task) {
        super(task);
    }

    /**
     * Waits for two turns of the render loop: the frame being drawn when this is called may have
     * started earlier, the next one is drawn completely before this returns. SyncRunnable.warmUp
     * does this: an empty task posted and waited for twice.
     */
    public static void awaitFrame() {
        SyncRunnable.warmUp();
    }
}
