package blob.errors;

import blob.util.ArrayUtils;

public final class AsyncStackException extends RuntimeException {
    private final StackTraceElement[] asyncTrace;

    /**
     * The source thread's stack is captured when this exception is built, so it must be created
     * while that thread is still at the call site.
     */
    public AsyncStackException(Throwable cause, Thread source) {
        super(cause);
        this.asyncTrace = source.getStackTrace();
    }

    // Own trace, then a marker frame, then the trace of the thread that started the async call.
    @Override
    public final StackTraceElement[] getStackTrace() {
        StackTraceElement[] base = super.getStackTrace();
        StackTraceElement[] combined = ArrayUtils.concat(base, new StackTraceElement[]{new StackTraceElement("ASYNC_CALLER", "SRC", "", 0)});
        return ArrayUtils.concat(combined, asyncTrace);
    }
}
