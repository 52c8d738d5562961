/*
 * Base for platform updaters; it gives each one a BackendApi and prepareFile for clearing a
 * download target. main is the entry point of the separate updater process that
 * JarUpdater.relaunch starts. It starts the session, logs to a file in the temp update folder and
 * to stdout, runs UpdateRunner, and rethrows any failure after logging it.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.api3.ApiException;
import blob.api3.BackendApi;
import blob.appdialogs.UpdateDialog;
import blob.log.FileLogger;
import blob.log.LogDispatcher;
import blob.log2.StdoutLogger;
import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import blob.util.Retrier;
import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;

public abstract class Updater {
    protected final BackendApi api;

    protected Updater() {
        api = new BackendApi();
    }

    /**
     * Downloads and installs the update for the channel. JarUpdater and MacUpdater both end this
     * JVM with System.exit once the new app is started.
     */
    public abstract void update(UpdateDialog callback, String channel) throws ApiException, IOException, InterruptedException;

    @SneakyThrows
    public static void main(String[] args) {
        SessionManager.start(new AppEnvironment());

        File tmpRoot = new File(System.getProperty("java.io.tmpdir"), "mixing-station-update");
        // The log file sits in the same temp folder that JarUpdater unpacks into and passes as the
        // source folder.
        FileLogger fileLogger = new FileLogger(new File(tmpRoot, "updater.log"));
        LogDispatcher.setSinks(
                fileLogger,
                new StdoutLogger());
        try {
            new JarUpdater.UpdateRunner();
            JarUpdater.UpdateRunner.run(args);
        } catch (Throwable t) {
            t.printStackTrace();
            LogDispatcher.error("Updater", "Update failed: " + t.getMessage());
            // Rethrowing lets the failure leave main instead of being swallowed; the finally block
            // still closes the log file.
            throw t;
        } finally {
            fileLogger.close();
        }
    }

    protected static File prepareFile(File destFolder, String filename) throws IOException {
        File destFile = new File(destFolder, filename);
        // try to do the file operations with retries on failure
        Retrier retry = new Retrier(5, 1000);
        try {
            // Deletes an existing file of that name, retrying through Retrier when deletion fails.
            // A final failure is wrapped in IOException, so a returned file does not exist yet.
            retry.runWithRetry(() -> {
                if (destFile.exists()) {
                    if (!destFile.delete()) {
                        throw new IOException("Could not delete: " + destFile.getAbsolutePath());
                    }
                }
                return null;
            });
        } catch (Exception e) {
            throw new IOException(e);
        }
        return destFile;
    }
}
