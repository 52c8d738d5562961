/*
 * Runs tasks through a serial executor, sending task errors to the crash handler. When the base
 * executor refuses a task, it logs an overflow error through a throttle, so a burst of refusals
 * does not flood the log, and reports false.
 */
package blob.core;

import blob.util2.SerialExecutor;
import blob.crash.CrashHandler;
import blob.log.LogDispatcher;
import blob.log.Throttle;

/**
 * Message queue that logs, throttled, when it overflows.
 */

public final class BoundedMessageQueue extends SerialExecutor {
    private final Throttle overflowRunner = new Throttle();

    public BoundedMessageQueue(String threadId) {
        super(threadId);
    }

    @Override
    public void onError(Throwable error) {
        CrashHandler.handleThrowable(error);
    }

    @Override
    public boolean offerTask(Runnable action) {
        if (super.offerTask(action)) {
            return true;
        }

        overflowRunner.runIfDue(() -> LogDispatcher.error("MessageQueue", "Message queue is overflowing"));
        return false;
    }

    @Override
    public boolean offer(Object task) {
        // The cast is unchecked, so an object that is not a Runnable throws ClassCastException
        // here rather than being refused with false.
        return offerTask((Runnable) task);
    }

}
