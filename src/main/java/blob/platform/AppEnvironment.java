/*
 * Implements Platform with an inline task poster, a stdout logger, a data-directory lookup, a ping
 * factory and a scheduled thread pool. The pool starts as a FutureAwareExecutor. replaceExecutor
 * can swap it for another platform's pool, shutting down the current one. getPlatformExtras
 * returns null, so MixService.setMidiDriver creates no driver with this class.
 */
package blob.platform;

import blob.exec.TaskPoster;
import blob.log2.StdoutLogger;
import blob.midiprovider.DefaultMidiProvider;
import blob.ping.Pinger;
import blob.ping.PingFactory;
import blob.util.OsUtils;
import blob.storage.StorageDir;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppEnvironment implements Platform {
    /**
     * Runs each task on the posting thread before post returns, so any exception reaches the
     * caller.
     */
    private final TaskPoster inlineExecutor = new TaskPoster() {
        @Override
        public void post(final Runnable task) {
            task.run();
        }
    };
    private ScheduledThreadPoolExecutor executor;

    public AppEnvironment() {
        configureExecutor(new FutureAwareExecutor());
    }

    public final TaskPoster getInlineExecutor() {
        return inlineExecutor;
    }

    public final StdoutLogger createSettings() {
        return new StdoutLogger();
    }

    /**
     * On Windows and macOS, the folder under the home directory is returned without checking that
     * it exists.
     */
    public final String getDataDirectory() {
        if (OsUtils.isWindows() || OsUtils.isMac()) {
            final String homeDir = System.getProperty("user.home") + File.separator;
            final File file = new File(homeDir);
            return new File(file, "MixingStation").getAbsolutePath();
        }
        // The candidates are tried in order: XDG_CONFIG_HOME if set, then ~/.config, then a hidden
        // folder in the home directory, then a visible one. The first candidate that exists wins.
        // Failing that, the first one whose parent exists wins, and failing that, the first
        // candidate. For example, with XDG unset, no folder yet and ~/.config present, the result
        // is the folder under ~/.config.
        final List<File> candidates = new ArrayList<>();
        final String xdgConfig = System.getenv("XDG_CONFIG_HOME");
        if (xdgConfig != null) {
            candidates.add(new File(xdgConfig, "MixingStation"));
        }
        candidates.add(new File(System.getProperty("user.home") + File.separator + ".config", "MixingStation"));
        candidates.add(new File(System.getProperty("user.home"), ".MixingStation"));
        candidates.add(new File(System.getProperty("user.home"), "MixingStation"));
        for (final File candidate : candidates) {
            if (candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }
        for (final File candidate : candidates) {
            final File parent = candidate.getParentFile();
            if (parent != null && parent.exists()) {
                return candidate.getAbsolutePath();
            }
        }
        return candidates.get(0).getAbsolutePath();
    }

    public final Workspace createWorkspace() {
        final Workspace workspace = new Workspace();
        workspace.path = getDataDirectory();
        return workspace;
    }

    public final Pinger getDeviceFactory() {
        return PingFactory.create();
    }

    public DefaultMidiProvider getPlatformExtras() {
        return null;
    }

    public final ScheduledThreadPoolExecutor getExecutor() {
        return executor;
    }

    public final void shutdownExecutor() {
        // shutdownNow drops queued tasks and interrupts running ones.
        executor.shutdown();
        executor.shutdownNow();
    }

    public final InputStream openResource(String name) throws IOException {
        return StorageDir.openResource(name);
    }

    /**
     * If the other platform's executor is already shut down, the current one is kept. Otherwise
     * the current one is stopped and the other is adopted and reconfigured, so both platforms then
     * share that one instance.
     */
    public final void replaceExecutor(final Platform plat) {
        final ScheduledThreadPoolExecutor next = plat.getExecutor();
        if (next.isShutdown()) {
            return;
        }
        executor.shutdown();
        executor.shutdownNow();
        configureExecutor(next);
    }

    private void configureExecutor(final ScheduledThreadPoolExecutor ex) {
        executor = ex;
        // Core threads never time out, so the 30-second keep-alive only applies to threads beyond
        // the core size.
        executor.setKeepAliveTime(30L, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(false);
    }
}
