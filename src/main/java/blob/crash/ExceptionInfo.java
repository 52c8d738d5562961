package blob.crash;

import blob.devson.annotation.FieldInfo;

/**
 A bookkeeping class that contains crucial information about an exception.
 */
public final class ExceptionInfo
{
    /**
     * The human-readable information about an exception.
     */
    @FieldInfo(label = "message")
    private String message;

    /**
     * The exception class information.
     */
    @FieldInfo(label = "className")
    private String className;

    /**
     * The inner error (cause) of the exception.
     */
    @FieldInfo(label = "innerError")
    private ExceptionInfo innerError;

    /**
     * The stack frames of the exception.
     */
    @FieldInfo(label = "stackTrace")
    private StackFrame[] stackTrace;

    /**
     * Creates a new instance of the ExceptionInfo class with the given Throwable as a parameter.
     * The constructor initializes several fields based on the properties of the Throwable.
     *
     * @param e the Throwable object that the ExceptionInfo object will be based on.
     */
    ExceptionInfo(Throwable e, int depth)
    {
        // Initialize the message field to the simple name of the class of the Throwable.
        message = e.getClass().getSimpleName();

        // If the Throwable has a message, append it to the message field.
        String errMessage = e.getMessage();
        // The message takes the form "SimpleName: text", or just the simple name when there is no
        // message.
        if (errMessage != null)
        {
            message = message.concat(": ").concat(errMessage);
        }

        // Initialize the className field to the canonical name of the class of the Throwable.
        className = e.getClass().getCanonicalName();

        // If the Throwable has a cause, create a new ExceptionInfo object based on the cause and store it as an inner error.
        if (e.getCause() != null && depth < 100)
        {
            innerError = new ExceptionInfo(e.getCause(), depth + 1);
        }

        // Initialize the stackTrace field to a new StackFrame array based on the stack trace of the Throwable.
        setStackFrames(e.getStackTrace());
    }

    /**
     * Creates a new instance of the ExceptionInfo class with the given thread as a parameter.
     * The constructor initializes several fields based on the properties of the thread.
     */
    ExceptionInfo(Thread thread)
    {
        StackTraceElement[] stackTrace = thread.getStackTrace();

        // An empty stack, such as for a thread that has ended, leaves message and className null.
        if (stackTrace.length > 0)
        {
            className = stackTrace[0].getClassName();
            message = thread.getName()+" "+ thread.getState().name()+": "+className;
        }

        // Initialize the stackTrace field to a new StackFrame array based on the stack trace of the thread.
        setStackFrames(stackTrace);
    }

    private void setStackFrames(StackTraceElement[] elements)
    {
        this.stackTrace = new StackFrame[elements.length];
        StackTraceElement el;

        for (int x = 0; x < elements.length; ++x)
        {
            el = elements[x];
            this.stackTrace[x] = new StackFrame(el);
        }
    }
}
