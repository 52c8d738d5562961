package blob.crash;

import blob.devson.annotation.FieldInfo;

/**
 The name, state and stack trace of a thread.
 */
public final class ThreadInfo
{
    /**
     * The name of the thread.
     */
    @FieldInfo(label = "name")
    private String name;

    /**
     * The state of the thread.
     */
    @FieldInfo(label = "state")
    private String state;

    /**
     * The stack trace of the thread.
     */
    @FieldInfo(label = "stackTrace")
    private StackFrame[] stackTrace;

    /**
     * Creates a new instance of the ThreadInfo class with the given Thread and StackTraceElement[] as parameters.
     * The constructor initializes several fields based on the properties of the Thread and StackTraceElement[].
     *
     * @param t the Thread object that the ThreadInfo object will be based on.
     * @param stackTrace the StackTraceElement[] object that the ThreadInfo object will be based on.
     */
    ThreadInfo(Thread t, StackTraceElement[] stackTrace)
    {
        // The name and state are read when the report is built, so they may differ from when the
        // stack was captured.
        this.name = t.getName();
        this.state = t.getState().toString();

        // One frame is made per element; an empty array gives no frames.
        this.stackTrace = new StackFrame[stackTrace.length];

        for (int x = 0; x < stackTrace.length; ++x)
        {
            this.stackTrace[x] = new StackFrame(stackTrace[x]);
        }
    }
}
