package blob.errors;

import blob.crash.CrashHandler;
import blob.log.LogDispatcher;

import java.io.File;

/**
 * Process-wide crash handling: keeps the reporter as the default uncaught-exception handler and
 * sends the "crash-" reports an earlier run left in the data folder, off the calling thread.
 */
public final class GlobalCrashHandler {
    private final CrashHandler reporter;
    private final String folder;

    public GlobalCrashHandler(CrashHandler reporter, String folder) {
        this.reporter = reporter;
        this.folder = folder;
    }

    public void install() {
        // A reporter that installed itself is not installed twice, which would tee stderr again.
        if (Thread.getDefaultUncaughtExceptionHandler() != reporter) {
            reporter.install();
        }
        File[] pending = folder == null ? null
                : new File(folder).listFiles(file -> file.getName().startsWith("crash-"));
        if (pending == null || pending.length == 0) {
            return;
        }
        Thread upload = new Thread(() -> {
            try {
                reporter.uploadPendingReports();
            } catch (Exception e) {
                LogDispatcher.error("CrashHandler", "Pending crash reports not sent: " + e.getMessage());
            }
        }, "CrashUpload");
        upload.setDaemon(true);
        upload.start();
    }
}
