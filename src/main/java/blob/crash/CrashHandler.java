/*
 * Catches uncaught and reported exceptions, builds a CrashReport with every thread's stack and a
 * state snapshot, shows a dialog through a subclass, and uploads the report. install() must run
 * first. It tees System.err into a buffer that handleCrash later reads back, and it makes this
 * object the default uncaught-exception handler, which the static helpers look up to reach the
 * watchdog. Each report is written to a "crash-" file in the crash folder before upload and
 * deleted after a successful upload, so files left behind can be sent later by
 * uploadPendingReports.
 */
package blob.crash;

import blob.util2.BufferOutputStream;
import blob.util2.TeeOutputStream;
import blob.common.CommaSeparator;
import blob.desktopcrash.DesktopCrashContext;
import blob.api3.ApiException;
import blob.api3.BackendApi;
import blob.files.FileUtils;
import blob.session5.SessionManager;
import blob.devson.DevsonMapper;
import blob.devson.JsonParser;
import blob.errors.Reportable;
import blob.errors.StackTraces;
import blob.log.LogDispatcher;
import blob.platform.Platform;
import blob.util.StringUtils;
import blob.version.VersionInfo;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Map;
import lombok.SneakyThrows;

public abstract class CrashHandler implements Watchdog.Listener, Thread.UncaughtExceptionHandler
{
    private final String appName;
    private final VersionInfo buildInfo;
    private final Watchdog watchdog;

    /**
     * Client used to upload crash reports.
     */
    private final BackendApi reportStore = new BackendApi();

    /**
     * The state provider is used to grab a snapshot of the application state at the time of an exception.
     */
    private final StateProvider stateProvider;

    /**
     * Set by install() to the default handler that was in place before this one or, when none was
     * set, to a handler that prints the thread name and stack trace to System.err.
     */
    protected Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Receives a copy of everything written to System.err after install(), and readStderr reads it
     * back, so handleCrash needs install() to have run first.
     */
    private BufferOutputStream stderrBuffer;

    /**
     * Set while a crash dialog is showing (or by a launcher that wants no crash dialogs); a crash
     * that arrives while it is set gets no new dialog (see CrashReporter.showErrorDialog).
     */
    public volatile boolean handlingCrash;

    public CrashHandler
    (
        String appName,
        VersionInfo buildInfo,
        DesktopCrashContext stateProvider,
        FrameWatchdog watchdog
    )
    {
        this.stateProvider = stateProvider;
        this.appName = appName;
        this.buildInfo = buildInfo;
        this.watchdog = watchdog;
        // Registering here means an ANR detected on the watchdog thread reaches this handler as
        // the watchdog's listener.
        watchdog.setListener(this);
    }

    /**
     * Reports a caught throwable as a "soft" crash.
     */
    public static void handleThrowable(Throwable t)
    {
        // The route depends on the installed default handler: with none, the error is only logged;
        // with a CrashHandler, it becomes a "soft" crash on the current thread; any other handler
        // receives it as if it were uncaught.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null)
        {
            LogDispatcher.error("CrashHandler", "Caught exception: " + t.getMessage());
            LogDispatcher.error("CrashHandler", StackTraces.format(t));
        }
        else if (handler instanceof CrashHandler)
        {
            ((CrashHandler) handler).handleCrash
            (
                Thread.currentThread(), t, "soft"
            );
        }
        else
        {
            handler.uncaughtException
            (
                Thread.currentThread(), t
            );
        }
    }

    public static void startWatchdog()
    {
        // Does nothing unless a CrashHandler is the installed default handler; stopWatchdog below
        // follows the same rule.
        CrashHandler instance = getInstalledHandler();
        if (instance != null) instance.watchdog.start();
    }

    public static void stopWatchdog()
    {
        CrashHandler instance = getInstalledHandler();
        if (instance != null) instance.watchdog.stop();
    }

    private static CrashHandler getInstalledHandler()
    {
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null) return null;

        if (handler instanceof CrashHandler)
            return (CrashHandler) handler;

        return null;
    }

    /**
     * Set the handler.
     */
    public final void install()
    {
        // A new buffer replaces any earlier one, and System.err becomes a tee that writes both to
        // the buffer and to the previous System.err, so output still reaches the console.
        this.stderrBuffer = new BufferOutputStream();

        TeeOutputStream out = new TeeOutputStream(this.stderrBuffer, System.err);

        System.setErr(new PrintStream(out));

        Thread.UncaughtExceptionHandler current;
        current = Thread.getDefaultUncaughtExceptionHandler();

        // When reinstalling over another CrashHandler, this takes over that handler's saved
        // predecessor instead of the old CrashHandler itself, so CrashHandlers never chain to one
        // another.
        if (current instanceof CrashHandler)
        {
            CrashHandler prev = (CrashHandler) current;
            this.previousHandler = prev.previousHandler;
        }
        else
        {
            if (current == null)
            {
                // With no default handler set, this lambda prints a header naming the thread and
                // then the stack trace to System.err.
                current = (thread, error) ->
                {
                    System.err.print("Exception in thread \""+thread.getName()+"\" ");
                    error.printStackTrace(System.err);
                };
            }
            this.previousHandler = current;
        }

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private File[] listCrashFiles()
    {
        String crashFolder = this.getCrashFolder();
        if (crashFolder == null) return new File[0];
        File dir = new File(crashFolder);
        // Only names that start with "crash-", the prefix writeCrashFile uses, are taken; a null
        // from listFiles, as for a missing folder, becomes an empty array.
        File[] list = dir.listFiles(file -> file.getName().startsWith("crash-"));

        return list == null ? new File[0] : list;
    }

    protected abstract String getCrashFolder();

    @SneakyThrows
    public final void uploadPendingReports()
    {
        File[] files = listCrashFiles();
        ApiException except = null;

        File f;

        // Each file is read, sent and then deleted. An ApiException keeps the file and the loop
        // goes on, and only the last such exception is rethrown after all files are tried. An
        // interrupt returns at once. A failed delete throws IOException, which @SneakyThrows lets
        // out unchecked and which ends the loop.
        for (File file : files)
        {
            f = file;
            String data = FileUtils.readFileText(f);

            try
            {
                this.reportStore.reportCrash(data);

                if (!f.delete())
                {
                    throw new IOException("Could not delete file: "+f.getName());
                }
            }
            catch (InterruptedException e0)
            {
                return;
            }
            catch (ApiException e1)
            {
                except = e1;
            }
        }

        if (except != null) throw except;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e)
    {
        handleCrash(t, e, "hard");
    }

    public final void handleCrash(Thread t, Throwable e, String type)
    {
        // Printed first because System.err is the tee set up by install(), so the trace lands in
        // the buffer that readStderr reads on the next line.
        e.printStackTrace();
        String stderr = this.readStderr();

        String version = this.buildInfo.versionName + "|" + this.buildInfo.versionCode;
        CrashReport report;

        // For "anr", the stack comes from thread t through the Thread constructor; every other
        // type, "tra" included, records the throwable e.
        if ("anr".equals(type))
            report = new CrashReport(this.appName, version, t);
        else
            report = new CrashReport(this.appName, version, e);

        // "tra" keeps the report based on the exception, but it is labelled "anr" in the crashType
        // entry and is passed to the dialog as "anr".
        if ("tra".equals(type))
            type = "anr";

        Map<Thread,StackTraceElement[]> threads = Thread.getAllStackTraces();
        report.setThreadStacks(threads);

        String msg = "An unhandled error occurred.\n";
        // For example, if e has a Reportable cause with the message "Disk full", msg becomes "An
        // unhandled error occurred.\nDisk full\n".
        String altMsg = findAppMessage(e, 0);

        if (altMsg != null)
            msg += altMsg + "\n";

        // Because Throwable is caught here, a failing state provider leaves the report without
        // state, but the dialog and the upload still run.
        try
        {
            Map<String,String> state = this.stateProvider.snapshot();

            state.put("crashType", type);

            if (stderr != null)
            {
                // The full stderr text goes into the report, while the dialog message gets it only
                // after StringUtils.truncate with a limit of 200.
                state.put("stderr", stderr);

                stderr = StringUtils.truncate(stderr, 200);
                msg += stderr;
            }

            report.putAllData(state);
        }
        catch (Throwable fatalErr)
        {
            fatalErr.printStackTrace();
        }

        boolean dialogFailed = false;
        try
        {
            showErrorDialog(msg, t, e, type);
        }
        catch (Throwable ex)
        {
            LogDispatcher.error("CrashHandler", "Error during showing error message: "+ex.getMessage());
            dialogFailed = true;
        }
        finally
        {
            // Being in finally, the upload runs whether or not the dialog threw. Builds for which
            // isUnversioned() is true send nothing, and upload errors are only logged.
            if (!this.buildInfo.isUnversioned())
            {
                try
                {
                    uploadReport(report);
                }
                catch (Throwable ex)
                {
                    LogDispatcher.error("CrashHandler", "Crash report upload failed: "+ex.getMessage());
                }
            }

            // The process is ended only when the dialog could not be shown; after a dialog that
            // was shown, handleCrash returns normally.
            if (dialogFailed)
                exitProcess();
        }
    }

    /**
     * Kill the process. Invoked when the error message could not be shown.
     */
    private static void exitProcess()
    {
        Platform engine = SessionManager.engine;
        // When an engine exists, its executor is shut down before the exit with status 1.
        if (engine != null) engine.shutdownExecutor();
        System.exit(1);
    }

    /**
     * Shows the error message to the user.
     * @param message The summary message to show the user.
     * @param t The thread the error occurred on.
     * @param e The error.
     * @param type The kind of crash such as hard, soft, or anr.
     */
    protected abstract void showErrorDialog
    (
        String message,
        Thread t,
        Throwable e,
        String type
    );

    /**
     * Saves the crash report locally, then uploads it to the server.
     * @param report The high-level error report.
     */
    private void uploadReport(CrashReport report)
    {
        String json = toJson(report);

        File file = null;
        try
        {
            // The local file is written before sending, so a failed send leaves it for
            // uploadPendingReports; a failure to write is ignored and the send still happens.
            file = this.writeCrashFile(json);
        }
        catch (final IOException ignore) {}

        try
        {
            this.reportStore.reportCrash(json);

            // The file is deleted only after reportCrash returns without throwing; any exception
            // leaves the file in place.
            if (file != null && file.exists())
                file.delete();
        }
        catch (Exception ignore){}
    }

    public static String toJson(Object instance)
    {
        // The object is converted through DevsonMapper and then serialized by a JsonParser that
        // uses a CommaSeparator.
        JsonParser parser = new JsonParser();
        parser.separator = new CommaSeparator();

        return parser.serialize(DevsonMapper.toDevsonObject(instance, false));
    }

    private File writeCrashFile(String json)
        throws IOException
    {
        String crashFolder = this.getCrashFolder();
        if (crashFolder == null) throw new IOException("No app folder");

        // Names take the form "crash-<millis>.json", which matches the prefix filter in
        // listCrashFiles.
        String fn = "crash-" + System.currentTimeMillis() + ".json";
        File crashFile = new File(crashFolder, fn);
        FileUtils.writeFileText(crashFile, json);

        return crashFile;
    }

    protected String readStderr()
    {
        int attempts = 0;

        // When toArray throws ArrayIndexOutOfBoundsException, the read is retried up to 5 times,
        // 50 ms apart; after five failures, or if decoding as UTF-8 fails, null is returned.
        while (attempts < 5)
        {
            try
            {
                byte[] buffer = this.stderrBuffer.buffer.toArray();

                if (buffer.length <= 0)
                    continue;

                try
                {
                    return new String
                    (
                        buffer,0,
                        buffer.length,
                        "utf-8"
                    );
                }
                catch (Throwable e){}

                return null;
            }
            catch (ArrayIndexOutOfBoundsException ignore)
            {
                attempts++;

                try
                {
                    Thread.sleep(50L);
                }
                catch (InterruptedException ignored){}
            }
        }

        return null;
    }

    private static String findAppMessage(Throwable cause, int depth)
    {
        Throwable lastCause;

        // Walks the cause chain from the given depth up to depth 3, so a walk from depth 0
        // inspects at most four throwables, and returns the message of the first Reportable. For
        // example, when e wraps a Reportable, the match comes at depth 1 and that cause's message
        // is returned.
        while (depth <= 3 && cause != null)
        {
            if (cause instanceof Reportable)
            {
                return cause.getMessage();
            }
            lastCause = cause.getCause();
            depth++;
            cause = lastCause;
        }

        return null;
    }
}
