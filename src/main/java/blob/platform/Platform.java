package blob.platform;

import blob.exec.TaskPoster;
import blob.log2.StdoutLogger;
import blob.midiprovider.DefaultMidiProvider;
import blob.ping.Pinger;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Services that depend on the host: task posting, logging, the data directory and workspace,
 * device pinging, optional MIDI extras, a shared scheduled executor and resource loading.
 * AppEnvironment implements it.
 */
public interface Platform {
    TaskPoster getInlineExecutor();

    StdoutLogger createSettings();

    String getDataDirectory();

    Workspace createWorkspace();

    Pinger getDeviceFactory();

    DefaultMidiProvider getPlatformExtras();

    ScheduledThreadPoolExecutor getExecutor();

    void replaceExecutor(Platform other);

    void shutdownExecutor();

    InputStream openResource(String path) throws IOException;
}
