package blob.crash;

import blob.devson.annotation.FieldInfo;
import java.util.HashMap;
import java.util.Map;

/**
 * Container for crash info; the report is serialized and uploaded by {@link CrashHandler}.
 */
public final class CrashReport
{
    /**
     * The name of the app.
     */
    @FieldInfo(label = "appName")
    public String appName;

    /**
     * The app version.
     */
    @FieldInfo(label = "version")
    public String appVersion;

    /**
     * A snapshot of the application state when the crash was handled.
     */
    @FieldInfo(label = "state")
    public final Map<String, String> customData = new HashMap<>();

    /**
     * The exception that caused the crash event
     */
    @FieldInfo(label = "stack")
    public ExceptionInfo exceptionInfo;

    /**
     * The stack traces of all runtime threads in a bundle for diagnostic purposes.
     */
    @FieldInfo(label = "threads")
    public ThreadInfo[] threads;

    /**
     * The epoch timestamp when this instance was created.
     */
    @FieldInfo(label = "time")
    public long timestamp;

    /**
     * The internal constructor
     */
    private CrashReport(final String appName, final String appVersion)
    {
        this.appName = appName;
        // A null version is stored as "N/A"; the app name is stored as given.
        this.appVersion = appVersion == null ? "N/A" : appVersion;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Create a crash instance from an exception.
     */
    public CrashReport(final String appName, final String appVersion, final Throwable t)
    {
        this(appName, appVersion);
        // Exception depth starts at 0; ExceptionInfo stops following causes after depth 100.
        this.exceptionInfo = new ExceptionInfo(t, 0);
    }

    /**
     * Create a crash instance from a thread.
     */
    public CrashReport(final String appName, final String appVersion, final Thread t)
    {
        this(appName, appVersion);
        this.exceptionInfo = new ExceptionInfo(t);
    }

    /**
     * Existing keys are overwritten by the incoming map's values.
     */
    final void putAllData(final Map<String, String> data)
    {
        customData.putAll(data);
    }

    /**
     * Sets the thread stacks.
     */
    public final void setThreadStacks(Map<Thread,StackTraceElement[]> threadStacks)
    {
        StackTraceElement[] stack;
        Thread thread;
        int index = 0;

        // Sized from the map before iterating, so the map must not change during the copy or the
        // index can overrun.
        this.threads = new ThreadInfo[threadStacks.size()];

        for (Map.Entry<Thread,StackTraceElement[]> entry : threadStacks.entrySet())
        {
            stack = entry.getValue();
            thread = entry.getKey();

            this.threads[index++] = new ThreadInfo(thread, stack);
        }
    }
}
