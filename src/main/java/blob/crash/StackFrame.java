package blob.crash;

import blob.devson.annotation.FieldInfo;

/**
 * A serializable copy of one StackTraceElement.
 */
public final class StackFrame
{
    /**
     * The line number of the stack frame.
     */
    @FieldInfo(label = "lineNumber")
    public final int lineNumber;

    /**
     * The class name of the stack frame.
     */
    @FieldInfo(label = "className")
    public final String className;

    /**
     * The file name of the stack frame.
     */
    @FieldInfo(label = "fileName")
    public final String fileName;

    /**
     * The method name of the stack frame.
     */
    @FieldInfo(label = "methodName")
    public final String methodName;

    /**
     * Creates a new instance of the StackFrame class with the given StackTraceElement as a parameter.
     * The constructor initializes several fields based on the properties of the StackTraceElement.
     *
     * @param stackTrace the StackTraceElement object that the StackFrame object will be based on.
     */
    public StackFrame(StackTraceElement stackTrace)
    {
        // The value can be negative when no line number is known, as StackTraceElement allows.
        this.lineNumber = stackTrace.getLineNumber();
        this.className = stackTrace.getClassName();
        // The file name may be null when the source file is unknown.
        this.fileName = stackTrace.getFileName();
        this.methodName = stackTrace.getMethodName();
    }
}
