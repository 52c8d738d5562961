package blob.crash;

import blob.app2.App;

/**
 * The FrameWatchdog class is responsible for monitoring the frame progress of an application and reporting an ANR (Application Not Responding)
 * if the frame progress is stalled.
 *
 * The class extends the AnrWatchdog class.
 */
public final class FrameWatchdog extends AnrWatchdog
{
    /**
     * The lastFrameCount field is used to keep track of the previous frame count of the application,
     * and is used to detect whether the application has stalled.
     */
    int lastFrameCount = 0;

    /**
     * Determines if the given thread is the game thread.
     *
     * @param thread The thread to be checked.
     * @return True if the thread is the game thread, false otherwise.
     */
    private static boolean isGameThread(Thread thread)
    {
        // Matching is by thread id against the id App reports for the main thread.
        return App.getMainThreadId() == thread.getId();
    }

    /**
     * The reportAnr() method is overridden to only report an ANR when the game thread
     * is neither runnable nor new.
     */
    @Override
    protected final void reportAnr()
    {
        // When the game thread cannot be found, this stays true and nothing is reported.
        boolean gameRunning = true;
        Thread.State state;

        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (isGameThread(thread))
            {
                state = thread.getState();
                // A RUNNABLE thread is treated as busy, not hung; only blocked, waiting or ended
                // states get reported.
                if (state != Thread.State.RUNNABLE && state != Thread.State.NEW)
                {
                    gameRunning = false;
                    break;
                }
            }
        }

        if (gameRunning)
        {
            return;
        }

        super.reportAnr();
    }

    /**
     * Check the game progress periodically.
     */
    @Override
    protected final void checkProgress()
    {
        // Any change in the frame count counts as progress, including wraparound; equal counts
        // leave the heartbeat false.
        if (App.frameCount != this.lastFrameCount)
        {
            markAlive();
        }

        this.lastFrameCount = App.frameCount;
    }
}
